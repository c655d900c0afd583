/*
 * Binds the views and click handler of MonLoyerFragment at runtime and runs its afterViews once
 * they are in place. onCreate briefly installs this fragment's own notifier so init_ registers the
 * fragment on it, then puts the previous notifier back. After the view exists, onViewCreated fires
 * that notifier. onViewChanged looks up the nine views, wires the pay button to paymentBtnClicked
 * and calls afterViews. onDestroyView clears those references, and the nested builder produces
 * instances carrying its arguments.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MonLoyerFragment_
    extends MonLoyerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier, so firing it calls only this fragment's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static MonLoyerFragment_ .FragmentBuilder_ builder() {
        return new MonLoyerFragment_ .FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Lookups give null while no layout exists, before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only for init_, so the registration goes to this fragment's notifier and
        // the previous static notifier is restored for others.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the annotated layout, unattached, when the parent returns no
        // view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mon_loyer_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The parent's onDestroyView runs first, unregistering from the event bus while the fields
        // are still set; clearing them afterwards leaves no stale views.
        contentView_ = null;
        rootLayout = null;
        contratSpinner = null;
        recycler_view = null;
        debitValue = null;
        balanceLabel = null;
        paymentMode = null;
        payment_btn = null;
        currentPaymentList = null;
        paymentStatus = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.monLoyerRootLayout));
        contratSpinner = ((AppCompatSpinner) hasViews.findViewById(R.id.contratSpinner));
        recycler_view = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        debitValue = ((TextView) hasViews.findViewById(R.id.debitValue));
        balanceLabel = ((TextView) hasViews.findViewById(R.id.balanceLabel));
        paymentMode = ((TextView) hasViews.findViewById(R.id.paymentMode));
        payment_btn = ((Button) hasViews.findViewById(R.id.payment_btn));
        currentPaymentList = ((ListView) hasViews.findViewById(R.id.current_payment_list));
        paymentStatus = ((TextView) hasViews.findViewById(R.id.payment_status));
        // A layout without payment_btn leaves the click unbound instead of failing.
        if (payment_btn!= null) {
            payment_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    paymentBtnClicked();
                }
            });
        }
        // Runs after all nine lookups, so afterViews finds every view field set.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super so the view returned by onCreateView is already in place for the
        // lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MonLoyerFragment_ .FragmentBuilder_, MonLoyerFragment>
    {


        @Override
        public MonLoyerFragment build() {
            MonLoyerFragment_ fragment_ = new MonLoyerFragment_();
            // args carries whatever was put on the builder, such as the "spinnerPosition" string
            // afterViews reads.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

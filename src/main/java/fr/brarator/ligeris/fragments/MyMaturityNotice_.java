/*
 * Adds view wiring to MyMaturityNotice. onCreate registers this fragment with its own change
 * notifier, and onCreateView keeps the inflated fragment_my_maturity_notice layout. onViewCreated
 * then fires the notifier, whose callback onViewChanged looks up each widget by id and runs
 * afterViews. onDestroyView drops every stored view reference, and FragmentBuilder_ creates
 * instances that carry arguments.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyMaturityNotice_ extends MyMaturityNotice
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Returns a new builder on each call; its build() yields this subclass rather than the plain
     * parent.
     */
    public static MyMaturityNotice_ .FragmentBuilder_ builder() {
        return new MyMaturityNotice_ .FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView has cleared the view, so
        // lookups then find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that the registration made in init_ lands on this
        // instance's notifier, and the previous one is put back once onCreate ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's own view is preferred; the layout is inflated only when the parent returns
        // null, with attachToRoot false because the container adds it later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_maturity_notice, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Runs the parent's teardown first, then releases each widget so nothing still points at
        // the destroyed layout.
        super.onDestroyView();
        contentView_ = null;
        documentsSpinner = null;
        subscriptionSwitch = null;
        echeanceList = null;
        subscriptionLayout = null;
        emptyView = null;
        downloadListImage = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before afterViews runs, so its code sees the bound widgets; an
        // id absent from the layout leaves its field null.
        documentsSpinner = ((Spinner) hasViews.findViewById(R.id.documents_maturity_notice_spinner));
        subscriptionSwitch = ((Switch) hasViews.findViewById(R.id.abonnement_avis_echeance));
        echeanceList = ((ListView) hasViews.findViewById(R.id.list_avis_echeance));
        subscriptionLayout = ((RelativeLayout) hasViews.findViewById(R.id.layoutAbonnementAvisEcheance));
        emptyView = ((TextView) hasViews.findViewById(R.id.emptyElement));
        downloadListImage = ((ImageView) hasViews.findViewById(R.id.adapter_download_list_img));
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyMaturityNotice_ .FragmentBuilder_, MyMaturityNotice>
    {


        @Override
        public MyMaturityNotice build() {
            MyMaturityNotice_ fragment_ = new MyMaturityNotice_();
            // args is the bundle gathered by the FragmentBuilder base, so arguments set on the
            // builder reach the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

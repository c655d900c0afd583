/*
 * Binds the views and click handler of MesOccupantFragment at runtime, then runs its afterViews.
 * onCreate briefly installs this fragment's own notifier so that init_ registers the fragment on
 * it, then restores the previous notifier. Once the view exists, onViewCreated fires that
 * notifier. onViewChanged then looks up the four views, wires the add button to addOccupantClicked
 * and calls afterViews. onDestroyView drops the view references, and the nested builder creates
 * instances that carry its arguments.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MesOccupantFragment_
    extends MesOccupantFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier whose only registered listener is this fragment, so firing it reaches this
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static MesOccupantFragment_ .FragmentBuilder_ builder() {
        return new MesOccupantFragment_ .FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no layout, so every lookup gives
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only around init_ so the registration lands on this
        // fragment's notifier; restoring the previous one leaves other fragments' registrations
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent supplies no view, the annotated layout is inflated here without
        // attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mes_occupant, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The parent's onDestroyView, which unregisters from the event bus, runs before the
        // references are cleared.
        contentView_ = null;
        recycler_view = null;
        occupantNumber = null;
        add_btn = null;
        contratSpinner = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_view = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        occupantNumber = ((TextView) hasViews.findViewById(R.id.occupantNumber));
        add_btn = ((TextView) hasViews.findViewById(R.id.add_btn));
        contratSpinner = ((AppCompatSpinner) hasViews.findViewById(R.id.contratSpinner));
        // A layout without add_btn simply leaves the click unbound.
        if (add_btn!= null) {
            add_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addOccupantClicked();
                }
            });
        }
        // Called after all four lookups, so afterViews sees every view field set.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MesOccupantFragment_ .FragmentBuilder_, MesOccupantFragment>
    {


        @Override
        public MesOccupantFragment build() {
            MesOccupantFragment_ fragment_ = new MesOccupantFragment_();
            // args holds whatever was put on the builder, such as the "spinnerPosition" string
            // that afterViews reads.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

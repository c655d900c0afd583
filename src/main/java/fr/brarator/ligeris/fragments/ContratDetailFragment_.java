/*
 * Concrete subclass that inflates list_layout_contrat, looks up the spinner and recycler view once
 * the view exists, and then runs afterViews; its builder creates instances with arguments already
 * attached.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContratDetailFragment_ extends ContratDetailFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; the listener registered during onCreate lands here and is notified
     * when onViewCreated runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in around init_ and super.onCreate so the
        // registration goes to it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass does not override onCreateView, so Fragment returns null; the layout is
        // then inflated without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.list_layout_contrat, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references after destruction makes findViewById return null and stops
        // the destroyed views from being held.
        contentView_ = null;
        recycler_view = null;
        contratSpinner = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are looked up before afterViews runs, because it uses them straight away.
        recycler_view = (RecyclerView) hasViews.findViewById(R.id.recycler_view);
        contratSpinner = (Spinner) hasViews.findViewById(R.id.contratSpinner);
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ContratDetailFragment> {

        @Override
        public ContratDetailFragment build() {
            ContratDetailFragment_ contratDetailFragment_ = new ContratDetailFragment_();
            // Arguments collected by the builder are attached before the fragment is returned, so
            // getArguments can read them in afterViews.
            contratDetailFragment_.setArguments(args);
            return contratDetailFragment_;
        }
    }
}

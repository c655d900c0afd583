/*
 * Subclass of MyFolderFragment that inflates list_layout, binds recycler_view and then runs
 * afterViews. onCreate ties the fragment to its own OnViewChangedNotifier, onViewCreated fires it,
 * and onViewChanged does the binding. onDestroyView clears both the content view and
 * recycler_view.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyFolderFragment_
    extends MyFolderFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * The Builder class to facilitate fragment creation.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyFolderFragment>
    {


        @Override
        public MyFolderFragment build() {
            MyFolderFragment_ fragment_ = new MyFolderFragment_();
            // The builder's collected arguments, which may hold spinnerPosition, become the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped in only for the registration in init_ and is restored
        // right after.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with attachToRoot false when the parent returns no view, leaving attachment to
        // the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.list_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these releases the old hierarchy; afterViews builds a new adapter and touch
        // listener on the next view.
        contentView_ = null;
        recycler_view = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before afterViews because that method sets the adapter on this field straight
        // away.
        recycler_view = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super so findViewById sees the content view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}

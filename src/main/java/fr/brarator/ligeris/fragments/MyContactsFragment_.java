/*
 * Subclass of MyContactsFragment that supplies the view inflation, view binding and click wiring
 * that the annotations on its parent ask for. onCreate attaches the fragment to its own
 * OnViewChangedNotifier, and onCreateView inflates fragment_my_contacts. onViewCreated then fires
 * the notifier, which calls onViewChanged to bind the five view fields, hook the three buttons to
 * their handlers and finally run loadContactData. onDestroyView drops every view reference.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyContactsFragment_
    extends MyContactsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so view-changed callbacks from this fragment reach only
     * its own onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * The Builder class to facilitate fragment creation.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyContactsFragment>
    {


        @Override
        public MyContactsFragment build() {
            MyContactsFragment_ fragment_ = new MyContactsFragment_();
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
        // Returns null when no view exists, before onCreateView or after onDestroyView, so lookups
        // through HasViews never reach a released hierarchy.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one so that
        // registerOnViewChangedListener in init_ lands on it. It is then restored, so the swap
        // reaches no further than this call.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; otherwise the layout is inflated with attachToRoot false,
        // leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed hierarchy be released while the fragment itself
        // remains, for example on the back stack.
        contentView_ = null;
        caretaker = null;
        agency = null;
        manager = null;
        mRootView = null;
        dash_progress = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        caretaker = ((Button) hasViews.findViewById(R.id.my_contacts_caretaker_btn));
        agency = ((Button) hasViews.findViewById(R.id.my_contacts_agency_btn));
        manager = ((Button) hasViews.findViewById(R.id.my_contacts_manager_btn));
        mRootView = ((CoordinatorLayout) hasViews.findViewById(R.id.myContactsRoot));
        dash_progress = ((LinearLayout) hasViews.findViewById(R.id.dash_progress));
        {
            View view = hasViews.findViewById(R.id.my_contacts_caretaker_btn);
            // Each lookup is null-checked, so a layout lacking a button simply gets no listener
            // for it.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyContactsFragment_.this.goToCaretakerContact();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.my_contacts_agency_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyContactsFragment_.this.goToAgencyContact();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.my_contacts_manager_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyContactsFragment_.this.goToManagerContact();
                    }

                }
                );
            }
        }
        // Called last so that the bound fields, including dash_progress, are set when the load
        // runs.
        loadContactData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super so the view returned by onCreateView is in place when findViewById is
        // used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}

/*
 * Binds ParametreFragment's views and clicks. onCreate registers this fragment with its own
 * OnViewChangedNotifier, and onCreateView keeps the root (inflating fragment_parametre if super
 * returns none). onViewCreated then fires onViewChanged, which binds the ten view fields, hooks
 * the update, validate and cancel clicks to updateUserInfo, validateUserInfo and cancelInfo, and
 * calls afterViews. onDestroyView clears the root and every bound field. builder() produces
 * instances of this subclass carrying the builder's arguments.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParametreFragment_
    extends ParametreFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this fragment's registration in onCreate and triggers onViewChanged from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static ParametreFragment_.FragmentBuilder_ builder() {
        return new ParametreFragment_.FragmentBuilder_();
    }

    /**
     * This adds the fragment to the notifier current at call time, which onCreate has set to
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the window between onCreateView and onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of init_ and super.onCreate, then the
        // previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins. Otherwise fragment_parametre is inflated without
        // attaching it, leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_parametre, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference after super. ParametreFragment's onDestroyView has already
        // unregistered from EventBus by then, so no event handler sees the cleared fields.
        super.onDestroyView();
        contentView_ = null;
        mRootView = null;
        smsCheck = null;
        mailCheck = null;
        updateInfo = null;
        validateInfo = null;
        updateProgress = null;
        validateInfoContainer = null;
        userName = null;
        userMail = null;
        imgUser = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for absent ids, and a wrong view type makes the cast throw.
        mRootView = ((RelativeLayout) hasViews.findViewById(R.id.parametreRootView));
        smsCheck = ((CheckBox) hasViews.findViewById(R.id.smsCheck));
        mailCheck = ((CheckBox) hasViews.findViewById(R.id.mailCheck));
        updateInfo = ((Button) hasViews.findViewById(R.id.updateInfo));
        validateInfo = ((Button) hasViews.findViewById(R.id.validateInfo));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        validateInfoContainer = ((LinearLayout) hasViews.findViewById(R.id.validate_change_params_container));
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        userMail = ((TextView) hasViews.findViewById(R.id.userMail));
        imgUser = ((ImageView) hasViews.findViewById(R.id.imgUser));
        // The cancel view only needs a listener, so it is not stored in a field.
        View view_annuler_Info = hasViews.findViewById(R.id.annuler_Info);
        // Each listener is attached only if its view exists.
        if (updateInfo!= null) {
            updateInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ParametreFragment_.this.updateUserInfo();
                }

            }
            );
        }
        if (validateInfo!= null) {
            validateInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ParametreFragment_.this.validateUserInfo();
                }

            }
            );
        }
        if (view_annuler_Info!= null) {
            view_annuler_Info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ParametreFragment_.this.cancelInfo();
                }

            }
            );
        }
        // afterViews runs after every field is bound, because it immediately fills the name,
        // email, avatar and checkboxes.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Running after super ensures the hierarchy exists before onViewChanged binds to it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ParametreFragment_.FragmentBuilder_, ParametreFragment>
    {


        @Override
        public ParametreFragment build() {
            // Always builds this subclass, so the binding above runs, and attaches the builder's
            // argument bundle.
            ParametreFragment_ fragment_ = new ParametreFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

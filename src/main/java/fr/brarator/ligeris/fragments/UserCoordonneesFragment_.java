/*
 * Concrete form of UserCoordonneesFragment that supplies the view plumbing its annotations
 * describe. It inflates the layout, looks up the views into the inherited fields, attaches the
 * three click handlers and then runs afterView. The order is: onCreate registers this instance as
 * a view-change listener, onCreateView inflates, onViewCreated fires the notifier, and
 * onViewChanged binds everything. onDestroyView clears the references again, and instances are
 * made through builder().
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserCoordonneesFragment_
    extends UserCoordonneesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; null before creation and after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier that calls onViewChanged once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for creating this fragment, with arguments, through FragmentBuilder_.
     */
    public static fr.brarator.ligeris.fragments.UserCoordonneesFragment_.FragmentBuilder_ builder() {
        return new fr.brarator.ligeris.fragments.UserCoordonneesFragment_.FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // Returns null until the view is inflated or after it is destroyed, so lookups made
        // outside that window find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current while init_ registers the listener, and the
        // previous one is restored afterwards, so the registration lands on onViewChangedNotifier_
        // only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the parent supplies no view, the layout is inflated without attaching it to the
        // container, because the fragment manager adds it itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_coordonnees, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's onDestroyView runs first, unregistering from EventBus before the view
        // references are cleared.
        super.onDestroyView();
        contentView_ = null;
        aRootView = null;
        userName = null;
        userMail = null;
        domicileValue = null;
        bureauValue = null;
        mobileValue = null;
        updateInfo = null;
        validateInfo = null;
        updateProgress = null;
        validateLayout = null;
        imgUser = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is bound by id, and a missing id leaves it null; click listeners are attached
        // only to views that were found.
        aRootView = ((LinearLayout) hasViews.findViewById(R.id.userCoordoneesRoot));
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        userMail = ((TextView) hasViews.findViewById(R.id.userMail));
        domicileValue = ((EditText) hasViews.findViewById(R.id.domicileValue));
        bureauValue = ((EditText) hasViews.findViewById(R.id.bureauValue));
        mobileValue = ((EditText) hasViews.findViewById(R.id.mobileValue));
        updateInfo = ((Button) hasViews.findViewById(R.id.updateInfo));
        validateInfo = ((Button) hasViews.findViewById(R.id.validateInfo));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        validateLayout = ((LinearLayout) hasViews.findViewById(R.id.validate_layout));
        imgUser = ((ImageView) hasViews.findViewById(R.id.imgUser));
        // The cancel control is not kept in a field; it is only wired to annulerClick.
        View view_annuler_Info = hasViews.findViewById(R.id.annuler_Info);
        if (updateInfo!= null) {
            updateInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserCoordonneesFragment_.this.updateUserInfo();
                }
            });
        }
        if (view_annuler_Info!= null) {
            view_annuler_Info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserCoordonneesFragment_.this.annulerClick();
                }
            });
        }
        if (validateInfo!= null) {
            validateInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserCoordonneesFragment_.this.validateUserInfo();
                }
            });
        }
        // afterView runs last, after every field it writes to has been bound.
        afterView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, so ids resolve through
        // findViewById against contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<fr.brarator.ligeris.fragments.UserCoordonneesFragment_.FragmentBuilder_, UserCoordonneesFragment>
    {


        @Override
        public UserCoordonneesFragment build() {
            UserCoordonneesFragment_ fragment_ = new UserCoordonneesFragment_();
            // Carries the arguments collected by the builder into the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

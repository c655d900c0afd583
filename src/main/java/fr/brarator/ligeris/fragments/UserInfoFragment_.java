/*
 * Concrete form of UserInfoFragment that inflates its layout, binds the five view fields and then
 * calls afterViews. onCreate registers this instance as a view-change listener, onCreateView
 * inflates the layout, and onViewCreated fires the notifier that leads to onViewChanged.
 * onDestroyView clears the view references again, and instances are built through builder().
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoFragment_
    extends UserInfoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; null before creation and after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier that calls onViewChanged once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static fr.brarator.ligeris.fragments.UserInfoFragment_.FragmentBuilder_ builder() {
        return new fr.brarator.ligeris.fragments.UserInfoFragment_.FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the window between inflation and destruction.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the listener, then restores
        // the previous one, so the registration lands on onViewChangedNotifier_.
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
        // When the parent supplies no view, the layout is inflated unattached, because the
        // fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // View references are dropped so the fragment holds no views once they are destroyed.
        super.onDestroyView();
        contentView_ = null;
        userName = null;
        userMail = null;
        numAllocataireValue = null;
        organiseCafValue = null;
        imgUser = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is bound by id; a missing id leaves the field null.
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        userMail = ((TextView) hasViews.findViewById(R.id.userMail));
        numAllocataireValue = ((TextView) hasViews.findViewById(R.id.numAllocataireValue));
        organiseCafValue = ((TextView) hasViews.findViewById(R.id.organiseCafValue));
        imgUser = ((ImageView) hasViews.findViewById(R.id.imgUser));
        // afterViews runs only after all five fields are bound, since it writes to each one.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the source, so ids resolve against
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<fr.brarator.ligeris.fragments.UserInfoFragment_.FragmentBuilder_, UserInfoFragment>
    {


        @Override
        public UserInfoFragment build() {
            UserInfoFragment_ fragment_ = new UserInfoFragment_();
            // Carries the arguments collected by the builder into the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

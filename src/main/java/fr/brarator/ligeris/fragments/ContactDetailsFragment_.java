/*
 * Binds the views of ContactDetailsFragment and routes button clicks to its handlers. onCreate
 * installs this instance's OnViewChangedNotifier while init_ registers the fragment as a listener,
 * then restores the previous notifier. onCreateView inflates contact_details when the parent class
 * returns no view. onViewCreated then fires the notifier, which runs onViewChanged to look up each
 * view, attach click listeners and call setContactInfo. onDestroyView clears every view reference,
 * and instances are built through builder().
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactDetailsFragment_
    extends ContactDetailsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view held from onCreateView until onDestroyView; findViewById searches it and returns
     * null outside that window.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ContactDetailsFragment_.FragmentBuilder_ builder() {
        return new ContactDetailsFragment_.FragmentBuilder_();
    }

    /**
     * The static registration adds this fragment to whichever notifier is currently installed,
     * which is why onCreate swaps the notifier around this call.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier
            .registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing onViewChangedNotifier_ first ties the registration to this instance.
        // Restoring the previous notifier afterwards leaves it in place for its owner.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier
            .replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // A plain Fragment's onCreateView returns null, so the layout is inflated here with
        // attachToRoot false, leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.contact_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields lets the destroyed views be collected, and makes the phone
        // check in callContact fail until the view is rebuilt.
        super.onDestroyView();
        contentView_ = null;
        avatar = null;
        name = null;
        hours = null;
        addressLabel = null;
        address = null;
        phone = null;
        callAction = null;
        mailAction = null;
        mapAction = null;
        mRootView = null;
    }

    /**
     * Reached through the notifier once the view exists, and each lookup goes through findViewById
     * above. Click listeners are attached only to buttons found in the layout. setContactInfo runs
     * last, so it sees every field already bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        avatar = ((ImageView) hasViews.findViewById(R.id.contact_avatar));
        name = ((TextView) hasViews.findViewById(R.id.contact_name));
        hours = ((TextView) hasViews.findViewById(R.id.contact_hours));
        addressLabel = ((TextView) hasViews.findViewById(R.id.contact_address_label));
        address = ((TextView) hasViews.findViewById(R.id.contact_address));
        phone = ((TextView) hasViews.findViewById(R.id.contact_phone));
        callAction = ((Button) hasViews.findViewById(R.id.contact_phone_btn));
        mailAction = ((Button) hasViews.findViewById(R.id.contact_mail_btn));
        mapAction = ((Button) hasViews.findViewById(R.id.contact_map_btn));
        mRootView = ((RelativeLayout) hasViews.findViewById(R.id.contactDetailsRoot));
        if (callAction!= null) {
            callAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactDetailsFragment_ .this.callContact();
                }
            });
        }
        if (mailAction!= null) {
            mailAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactDetailsFragment_ .this.mailContact();
                }
            });
        }
        if (mapAction!= null) {
            mapAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactDetailsFragment_ .this.showContactLocation();
                }
            });
        }
        setContactInfo();
    }

    /**
     * Calls super first; notifying afterwards triggers onViewChanged with this fragment as the
     * view source.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * build creates the subclass and hands it the arguments Bundle collected by FragmentBuilder,
     * so callers receive a fragment that binds its own views.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ContactDetailsFragment_.FragmentBuilder_, ContactDetailsFragment>
    {


        @Override
        public ContactDetailsFragment build() {
            ContactDetailsFragment_ fragment_ = new ContactDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

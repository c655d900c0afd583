/*
 * Binds ClaimMonitorFragment to the claim_monitor_fragment layout in the same sequence as
 * ClaimFragment_. onCreate registers with a per-instance notifier, onCreateView keeps the root in
 * contentView_, and onViewCreated triggers onViewChanged. onViewChanged assigns twenty view
 * fields, wires the remove-file button and then calls afterViews. onDestroyView releases the root
 * and all twenty references after the superclass teardown, and FragmentBuilder_ builds instances
 * with an arguments bundle.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClaimMonitorFragment_
        extends ClaimMonitorFragment
        implements HasViews, OnViewChangedListener
{


    private View contentView_;

    /**
     * Instance-owned notifier; onViewCreated notifies only the listeners registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public static ClaimMonitorFragment_.FragmentBuilder_ builder() {
        return new ClaimMonitorFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this one while init_ registers, then restored
        // so fragments created afterwards register with their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Null whenever no root view is held, so lookups in onViewChanged return null rather than
        // throwing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating claim_monitor_fragment, not attached to container, when the
        // superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.claim_monitor_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass teardown runs while the view fields are still set; they are cleared only
        // afterwards.
        super.onDestroyView();
        contentView_ = null;
        actionBarTitle = null;
        pager = null;
        followsLabel = null;
        follows = null;
        statement = null;
        comment = null;
        companyName = null;
        ugName = null;
        ugAddress = null;
        availability = null;
        ccName = null;
        ccPhone = null;
        attachmentsLabel = null;
        attachments = null;
        leftNav = null;
        rightNav = null;
        details = null;
        detailsImage = null;
        validateQuitus = null;
        ttsImage = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the superclass onViewCreated has run, so onViewChanged sees the
        // finished view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionBarTitle = ((TextView) hasViews.findViewById(R.id.action_bar_title));
        pager = ((ViewPager) hasViews.findViewById(R.id.claim_monitor_pager));
        followsLabel = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_follows_label));
        follows = ((ListView) hasViews.findViewById(R.id.claim_monitor_details_follows));
        statement = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_statement));
        comment = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_comment));
        companyName = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_company_name));
        ugName = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_ug_name));
        ugAddress = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_ug_address));
        availability = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_availability));
        ccName = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_cc_name));
        ccPhone = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_cc_phone));
        attachmentsLabel = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_attachments_label));
        attachments = ((ListView) hasViews.findViewById(R.id.claim_monitor_details_attachments));
        leftNav = ((ImageButton) hasViews.findViewById(R.id.left_nav));
        rightNav = ((ImageButton) hasViews.findViewById(R.id.right_nav));
        details = ((LinearLayout) hasViews.findViewById(R.id.claim_monitor_details));
        detailsImage = ((ImageView) hasViews.findViewById(R.id.claim_monitor_details_img));
        validateQuitus = ((Button) hasViews.findViewById(R.id.claim_monitor_validate_quitus));
        ttsImage = ((ImageView) hasViews.findViewById(R.id.tts_img));
        // The remove-file button is looked up only to attach the click, and no field keeps it. If
        // the layout lacks add_claim_remove_file_btn, deleteAttachementFile is never called from
        // here.
        View view_deleteAttachementFile = hasViews.findViewById(R.id.add_claim_remove_file_btn);
        if (view_deleteAttachementFile != null) {
            view_deleteAttachementFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClaimMonitorFragment_.this.deleteAttachementFile();
                }
            });
        }
        // Runs once all twenty fields are assigned, so afterViews can use any of them that the
        // layout provides.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ClaimMonitorFragment_.FragmentBuilder_, ClaimMonitorFragment>
    {


        @Override
        public ClaimMonitorFragment build() {
            ClaimMonitorFragment_ fragment_ = new ClaimMonitorFragment_();
            // Passes the arguments collected by the builder to the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

/*
 * Extends AddClaimFragment to find its views, wire two click handlers and then call afterViews,
 * using the AndroidAnnotations view-change notifier. onCreate registers this fragment on its own
 * notifier. onCreateView keeps or inflates the content view, and onViewCreated fires the notifier,
 * which calls onViewChanged to assign the view fields. onDestroyView clears the content view and
 * those fields again. builder() returns a FragmentBuilder_, whose build() creates this subclass
 * and sets the builder's arguments on it.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddClaimFragment_
    extends AddClaimFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned from onCreateView; it is null before that runs and after onDestroyView,
     * so findViewById returns null in those windows.
     */
    private View contentView_;
    /**
     * This notifier belongs to this instance: the fragment registers itself on it during onCreate,
     * and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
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
        // replaceNotifier makes this instance's notifier current and returns the one it displaced.
        // Registration in init_ goes to whichever notifier is current, so the swap must come
        // before it. Restoring afterward leaves the earlier notifier in place for other listeners.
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
        // The parent's view wins when it returns one. Only on null is the addclaimfragment layout
        // inflated, with attachToRoot false because the fragment manager adds the view to
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.addclaimfragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference after the parent's teardown keeps the fragment from
        // holding the destroyed hierarchy; the fields are assigned again on the next
        // onViewChanged.
        contentView_ = null;
        categoriesSpinner = null;
        typeSpinner = null;
        kindSpinner = null;
        reasonsSpinner = null;
        kindLabel = null;
        reasonLabel = null;
        typeLabel = null;
        catLabel = null;
        mGridView = null;
        mListView = null;
        mCalendarMonth = null;
        mRootView = null;
        mRecyclerView = null;
        mAttachedFileBtn = null;
        mCameraBtn = null;
        mValidateBtn = null;
        mCancelButton = null;
        mTitle = null;
        mComment = null;
        comment = null;
        cameraImageView = null;
        removeFileButton = null;
        attachedFileNameLabel = null;
        attachedFileNameDialogLabel = null;
        attachedFileLayout = null;
        availabilityCommentInput = null;
        borderLayout = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the current hierarchy, so a field
        // can stay null. A cast throws ClassCastException if an id names a different widget type.
        categoriesSpinner = ((Spinner) hasViews.findViewById(R.id.add_claim_spinner_categories));
        typeSpinner = ((Spinner) hasViews.findViewById(R.id.add_claim_spinner_types));
        kindSpinner = ((Spinner) hasViews.findViewById(R.id.add_claim_spinner_kinds));
        reasonsSpinner = ((Spinner) hasViews.findViewById(R.id.add_claim_spinner_reasons));
        kindLabel = ((TextView) hasViews.findViewById(R.id.add_claim_spinner_kinds_label));
        reasonLabel = ((TextView) hasViews.findViewById(R.id.add_claim_spinner_reasons_label));
        typeLabel = ((TextView) hasViews.findViewById(R.id.add_claim_spinner_categories_label));
        catLabel = ((TextView) hasViews.findViewById(R.id.add_claim_spinner_types_label));
        mGridView = ((GridView) hasViews.findViewById(R.id.add_claim_calendar_gridView));
        mListView = ((ListView) hasViews.findViewById(R.id.add_claim_calendar_listView));
        mCalendarMonth = ((TextView) hasViews.findViewById(R.id.add_claim_calendar_month));
        mRootView = ((RelativeLayout) hasViews.findViewById(R.id.addClaimRootView));
        mRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.add_claim_calendar_recyclerView));
        mAttachedFileBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_attached_file_button));
        mCameraBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_camera_button));
        mValidateBtn = ((Button) hasViews.findViewById(R.id.add_claim_validate_btn));
        mCancelButton = ((Button) hasViews.findViewById(R.id.add_claim_cancel_btn));
        mTitle = ((TextView) hasViews.findViewById(R.id.action_bar_title));
        mComment = ((EditText) hasViews.findViewById(R.id.add_claim_comment));
        comment = ((TextView) hasViews.findViewById(R.id.custom_confirmation_dialog_message));
        cameraImageView = ((ImageView) hasViews.findViewById(R.id.add_claim_camera_img));
        removeFileButton = ((ImageButton) hasViews.findViewById(R.id.add_claim_remove_file_btn));
        attachedFileNameLabel = ((TextView) hasViews.findViewById(R.id.add_claim_attached_file_name));
        attachedFileNameDialogLabel = ((TextView) hasViews.findViewById(R.id.add_claim_attached_file_name_dialog));
        attachedFileLayout = ((LinearLayout) hasViews.findViewById(R.id.add_claim_attached_file_layout));
        availabilityCommentInput = ((EditText) hasViews.findViewById(R.id.add_claim_availability_comment));
        borderLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutBorder));
        // The null checks let a layout without these buttons still bind without error; only these
        // two buttons get click listeners here.
        if (removeFileButton != null) {
            removeFileButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddClaimFragment_.this.deleteAttachementFile();
                }

            });
        }
        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddClaimFragment_.this.CancelClicked();
                }

            });
        }
        // Runs last, after every field above is assigned and the listeners are attached, so
        // afterViews can rely on them.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent's onViewCreated runs first. The notify then calls onViewChanged on each
        // listener registered in onCreate, which here is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AddClaimFragment>
    {


        @Override
        public AddClaimFragment build() {
            // Creates this subclass rather than AddClaimFragment so the binding above takes
            // effect, and hands it the arguments Bundle collected by the builder.
            AddClaimFragment_ fragment_ = new AddClaimFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

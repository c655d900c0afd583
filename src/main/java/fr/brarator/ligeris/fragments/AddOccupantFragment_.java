/*
 * Subclass of AddOccupantFragment that carries out what its annotations declare: it inflates
 * fragment_add_occupant, looks up each @ViewById view, attaches click listeners that call the
 * @Click methods, then calls afterViews. During onCreate it installs its own OnViewChangedNotifier
 * and registers itself with it, so the notifyViewChanged call in onViewCreated reaches
 * onViewChanged once the view exists. onDestroyView drops the view references after the base class
 * has unregistered from EventBus.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

public final class AddOccupantFragment_
    extends AddOccupantFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance; the listener registered in init_ goes to it, not to whatever
     * notifier was current before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Returns a builder whose build() creates an AddOccupantFragment_ carrying the builder's
     * arguments bundle.
     */
    public static AddOccupantFragment_.FragmentBuilder_ builder() {
        return new AddOccupantFragment_.FragmentBuilder_();
    }

    /**
     * Looks views up in the inflated content view; it returns null before onCreateView and after
     * onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier for init_ and super.onCreate, then restores the
        // previous one so registrations made elsewhere are not redirected here.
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
        // If the base class supplies no view, the layout is inflated without attaching it to the
        // container, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_occupant, container, false);
        }
        return contentView_;
    }

    /**
     * Runs the base unregister first, then nulls every view field so the fragment holds no
     * reference to the destroyed view hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        this.mRootView = null;
        this.civility = null;
        this.parente = null;
        this.birthDate = null;
        this.birthFrameToClick = null;
        this.ed_lastName = null;
        this.ed_name = null;
        this.signataireInput = null;
        this.removeFileButton = null;
        this.attachedImageView = null;
        this.mAttachedFileBtn = null;
        this.mCameraBtn = null;
        this.attachedFileName = null;
        this.attachedFileLayout = null;
        this.updateProgress = null;
    }

    /**
     * Binds each field by id, then attaches the four click handlers, skipping any view absent from
     * the layout; afterViews runs last so it can use every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootView = ((RelativeLayout) hasViews.findViewById(R.id.addOccupentRootView));
        civility = ((AppCompatSpinner) hasViews.findViewById(R.id.civility));
        parente = ((AppCompatSpinner) hasViews.findViewById(R.id.parente));
        birthDate = ((EditText) hasViews.findViewById(R.id.birthDate));
        birthFrameToClick = ((FrameLayout) hasViews.findViewById(R.id.birthFrameToClick));
        ed_lastName = ((EditText) hasViews.findViewById(R.id.lastName));
        ed_name = ((EditText) hasViews.findViewById(R.id.name));
        signataireInput = ((TextInputLayout) hasViews.findViewById(R.id.signataireInput));
        removeFileButton = ((ImageButton) hasViews.findViewById(R.id.add_claim_remove_file_btn));
        attachedImageView = ((ImageView) hasViews.findViewById(R.id.add_claim_camera_img));
        mAttachedFileBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_attached_file_button));
        mCameraBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_camera_button));
        attachedFileName = ((TextView) hasViews.findViewById(R.id.add_claim_attached_file_name));
        attachedFileLayout = ((LinearLayout) hasViews.findViewById(R.id.add_claim_attached_file_layout));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        View view_add = hasViews.findViewById(R.id.add);
        View view_cancel = hasViews.findViewById(R.id.canceloccupant);
        if (birthFrameToClick!= null) {
            birthFrameToClick.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddOccupantFragment_.this.birthClicked();
                }

            });
        }
        if (removeFileButton!= null) {
            removeFileButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddOccupantFragment_.this.deleteAttachementFile();
                }

            });
        }
        if (view_add!= null) {
            view_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddOccupantFragment_.this.addOccupantClicked();
                }

            });
        }
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddOccupantFragment_.this.cancelBtnClicked();
                }

            });
        }
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means contentView_ is already set, so findViewById
        // resolves the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddOccupantFragment_.FragmentBuilder_, AddOccupantFragment>
    {


        @Override
        public AddOccupantFragment build() {
            AddOccupantFragment_ fragment_ = new AddOccupantFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

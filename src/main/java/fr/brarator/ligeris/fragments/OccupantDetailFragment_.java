/*
 * Builds and wires the occupant detail screen on top of OccupantDetailFragment. In onCreate, this
 * fragment registers itself with its own OnViewChangedNotifier. onCreateView keeps the returned
 * root in contentView_, and findViewById resolves ids against that root. Once onViewCreated runs,
 * the notifier calls onViewChanged, which looks up every view field, attaches four click handlers
 * and then calls afterViews. onDestroyView drops the root and every view field, so a later view
 * creation rebinds them from scratch. builder() returns a FragmentBuilder_ whose build() creates
 * this subclass with the collected arguments.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OccupantDetailFragment_
    extends OccupantDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate; its notifyViewChanged call in
     * onViewCreated is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the inflated hierarchy. It is null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    public static OccupantDetailFragment_.FragmentBuilder_ builder() {
        return new OccupantDetailFragment_.FragmentBuilder_();
    }

    /**
     * registerOnViewChangedListener adds this to whatever notifier is current at the moment of the
     * call, so it only reaches onViewChangedNotifier_ because onCreate installs that notifier
     * first.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // With no content view, every lookup returns null, and onViewChanged then skips attaching
        // the matching listeners.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: install this fragment's notifier, register, run super.onCreate, then
        // put the previous notifier back. Registration lands in this fragment's own notifier, and
        // registrations made after onCreate go to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence. Only when it returns null is
        // fragment_occupant_detail inflated, with attachToRoot false so that the fragment manager
        // attaches it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_occupant_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the references after super lets the instance outlive its view without holding
        // the old hierarchy. The next onViewCreated rebinds every field.
        super.onDestroyView();
        contentView_ = null;
        civilityValue = null;
        nameValue = null;
        lastNameValue = null;
        birthDateValue = null;
        entryDateValue = null;
        imgTitle = null;
        updateInfo = null;
        validateInfo = null;
        updateProgress = null;
        parenteValue = null;
        parenteLabel = null;
        parenteSeparator = null;
        spinnerParente = null;
        spinnerCivility = null;
        validateLayout = null;
        claimCameraImg = null;
        mAttachedFileBtn = null;
        mCameraBtn = null;
        attachedFileName = null;
        attachedFileLayout = null;
        addAttachementLayout = null;
        piecesText = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the layout. If the id exists but the
        // view is of another type, the cast throws ClassCastException.
        civilityValue = ((TextView) hasViews.findViewById(R.id.civilityValue));
        nameValue = ((EditText) hasViews.findViewById(R.id.nameValue));
        lastNameValue = ((EditText) hasViews.findViewById(R.id.lastNameValue));
        birthDateValue = ((TextView) hasViews.findViewById(R.id.birthDateValue));
        entryDateValue = ((TextView) hasViews.findViewById(R.id.entryDateValue));
        imgTitle = ((ImageView) hasViews.findViewById(R.id.imgTitle));
        updateInfo = ((Button) hasViews.findViewById(R.id.updateInfo));
        validateInfo = ((Button) hasViews.findViewById(R.id.validateInfo));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        parenteValue = ((TextView) hasViews.findViewById(R.id.parenteValue));
        parenteLabel = ((TextView) hasViews.findViewById(R.id.parenteLabel));
        parenteSeparator = ((View) hasViews.findViewById(R.id.parente_separator));
        spinnerParente = ((Spinner) hasViews.findViewById(R.id.parente_spinner));
        spinnerCivility = ((Spinner) hasViews.findViewById(R.id.civility_spinner));
        validateLayout = ((LinearLayout) hasViews.findViewById(R.id.validate_layout));
        claimCameraImg = ((ImageView) hasViews.findViewById(R.id.add_claim_camera_img));
        mAttachedFileBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_attached_file_button));
        mCameraBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_camera_button));
        attachedFileName = ((TextView) hasViews.findViewById(R.id.add_claim_attached_file_name));
        attachedFileLayout = ((LinearLayout) hasViews.findViewById(R.id.add_claim_attached_file_layout));
        addAttachementLayout = ((LinearLayout) hasViews.findViewById(R.id.add_attachement));
        piecesText = ((TextView) hasViews.findViewById(R.id.pieces_text));
        // These two views only receive listeners, so they are kept in locals rather than fields.
        View view_annuler_Info = hasViews.findViewById(R.id.annuler_Info);
        View view_add_claim_remove_file_btn = hasViews.findViewById(R.id.add_claim_remove_file_btn);
        // Each listener is attached only when its view was found. A missing view is skipped
        // silently.
        if (updateInfo!= null) {
            updateInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OccupantDetailFragment_.this.updateUserInfo();
                }

            }
            );
        }
        if (view_annuler_Info!= null) {
            view_annuler_Info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OccupantDetailFragment_.this.annulerClick();
                }

            }
            );
        }
        if (validateInfo!= null) {
            validateInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OccupantDetailFragment_.this.validateUserInfo();
                }

            }
            );
        }
        if (view_add_claim_remove_file_btn!= null) {
            view_add_claim_remove_file_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OccupantDetailFragment_.this.deleteAttachementFile();
                }

            }
            );
        }
        // afterViews runs last, after every field is bound and every listener is set, so it can
        // rely on all of them.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is called after super so the hierarchy already exists. It fires onViewChanged on
        // the registered listener, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OccupantDetailFragment_.FragmentBuilder_, OccupantDetailFragment>
    {


        @Override
        public OccupantDetailFragment build() {
            // The instance built is always this subclass, even though the declared return type is
            // the base class. The builder's argument bundle is attached before it is returned.
            OccupantDetailFragment_ fragment_ = new OccupantDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Adds view binding and click wiring on top of AssuranceFragment. The builder creates the fragment
 * and sets its arguments. onCreate registers this fragment with its own notifier, and onCreateView
 * produces the root view. After that, onViewCreated fires the notifier, and onViewChanged looks up
 * every view field, attaches the click handlers and then calls afterViews. onDestroyView drops all
 * of these references again, so a later view creation repeats the same sequence.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AssuranceFragment_
  extends AssuranceFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Root view from onCreateView. It is kept until onDestroyView, and findViewById searches only
   * inside it.
   */
  private View contentView_;

  /**
   * Notifier owned by this instance. Only this fragment registers on it, so notifying it reaches
   * only this fragment's onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Any arguments collected on the returned builder are set on the new fragment in build().
   */
  public static AssuranceFragment_.FragmentBuilder_ builder() {
    return new AssuranceFragment_.FragmentBuilder_();
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is current at the moment, so it must run inside the swap
    // done in onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public View findViewById(int id) {
    // Before onCreateView or after onDestroyView, every lookup yields null instead of throwing,
    // and the matching fields in onViewChanged stay null.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier it displaced. Swapping in this fragment's own notifier
    // makes the registration in init_ land there, and restoring the old one afterwards stops later
    // registrations from joining it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // The parent's view is used if it supplies one. Otherwise the layout is inflated with
    // attachToRoot false, because the fragment's container receives the returned view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_assurance_layout, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Fields are cleared after super.onDestroyView, so the destroyed view hierarchy is no longer
    // referenced while the fragment instance itself stays alive.
    contentView_ = null;
    mRootView = null;
    assuranceName = null;
    policeValue = null;
    assuranceValidity = null;
    update = null;
    validateUpdate = null;
    updateProgress = null;
    validateLayout = null;
    checkUpdateProgress = null;
    assuranceNameImg = null;
    policeValueImg = null;
    validityTitleImg = null;
    cameraImg = null;
    mAttachedFileBtn = null;
    mCameraBtn = null;
    attachedFileName = null;
    attachementLayout = null;
    piecesText = null;
    contratSpinner = null;
    attachedFileLayout = null;
    removeFileBtn = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup is cast to the declared widget type. An id that is absent from the layout gives
    // null, and a view of another type under the id throws ClassCastException.
    mRootView = ((RelativeLayout) hasViews.findViewById(R.id.assuranceFragmentRoot));
    assuranceName = ((EditText) hasViews.findViewById(R.id.assuranceName));
    policeValue = ((EditText) hasViews.findViewById(R.id.policeValue));
    assuranceValidity = ((TextView) hasViews.findViewById(R.id.assuranceValidity));
    update = ((Button) hasViews.findViewById(R.id.update));
    validateUpdate = ((Button) hasViews.findViewById(R.id.validateUpdate));
    updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
    validateLayout = ((LinearLayout) hasViews.findViewById(R.id.update_layout));
    checkUpdateProgress = ((ProgressBar) hasViews.findViewById(R.id.CheckupdateProgress));
    assuranceNameImg = ((ImageView) hasViews.findViewById(R.id.assuranceNameImg));
    policeValueImg = ((ImageView) hasViews.findViewById(R.id.policeValueImg));
    validityTitleImg = ((ImageView) hasViews.findViewById(R.id.validityTitleImg));
    cameraImg = ((ImageView) hasViews.findViewById(R.id.add_claim_camera_img));
    mAttachedFileBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_attached_file_button));
    mCameraBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_camera_button));
    attachedFileName = ((TextView) hasViews.findViewById(R.id.add_claim_attached_file_name));
    attachementLayout = ((LinearLayout) hasViews.findViewById(R.id.add_attachement));
    piecesText = ((TextView) hasViews.findViewById(R.id.pieces_text));
    contratSpinner = ((Spinner) hasViews.findViewById(R.id.contratSpinner));
    attachedFileLayout = ((LinearLayout) hasViews.findViewById(R.id.add_claim_attached_file_layout));
    removeFileBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_remove_file_btn));
    {
      // The cancel view is not kept in a field; only its click handler is attached, and a layout
      // without this id is simply skipped.
      View view = hasViews.findViewById(R.id.annuler_Info);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            cancelBtnClicked();
          }

        });
      }
    }
    // Handlers are attached only to views that were found, so a missing view leaves its action
    // unreachable instead of crashing.
    if (removeFileBtn!= null) {
      removeFileBtn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          deleteAttachementFile();
        }

      });
    }
    if (update!= null) {
      update.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          updateBtnClicked();
        }

      });
    }
    if (validateUpdate!= null) {
      validateUpdate.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          validateBtnClicked();
        }

      });
    }
    // afterViews runs last, once every field and click handler is in place, and it runs again each
    // time the view is recreated.
    afterViews();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // By this point contentView_ is set, so the notification triggers onViewChanged, whose lookups
    // go through findViewById above.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<AssuranceFragment_.FragmentBuilder_, AssuranceFragment>
  {


    @Override
    public AssuranceFragment build() {
      // The subclass is the one built, because it alone does the binding; the result is still
      // typed as the parent class.
      AssuranceFragment_ fragment_ = new AssuranceFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}

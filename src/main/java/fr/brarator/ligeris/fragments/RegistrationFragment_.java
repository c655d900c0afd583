/*
 * Subclass of RegistrationFragment that provides its layout and fills in its widget fields.
 * onCreate registers this fragment with its own OnViewChangedNotifier. onCreateView inflates
 * fragment_registration when the parent returns no view. onViewCreated fires the notifier, so
 * onViewChanged binds the eighteen widget fields, routes clicks and checkbox changes to the
 * parent's handlers, and finally calls afterViews; onDestroyView undoes the binding.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistrationFragment_
  extends RegistrationFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Root returned by onCreateView; findViewById treats null here as having no view yet or any
   * more.
   */
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public View findViewById(int id) {
    // Without a root, lookups return null instead of searching a view that doesn't exist.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in onViewChangedNotifier_ means init_ registers this fragment on its own notifier;
    // restoring the previous one afterwards leaves the current notifier as it was before this
    // call.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent's view is used when it returns one; otherwise the layout is inflated without
    // attaching it, as the fragment manager does that.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_registration, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // super.onDestroyView runs first and unregisters from the EventBus, so onEvent no longer fires
    // once these fields are cleared below.
    super.onDestroyView();
    contentView_ = null;
    firstName = null;
    lastName = null;
    email = null;
    confirmEmail = null;
    validateButton = null;
    password = null;
    passwordConfirmation = null;
    reference = null;
    birthDate = null;
    termsOfUseCheckBox = null;
    termsOfUseText = null;
    dpsCheckBox = null;
    dpsText = null;
    acceptsEmailCheckBox = null;
    acceptsDematerialisationCheckBox = null;
    acceptsSmsCheckBox = null;
    rootView = null;
    progressLayout = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Views absent from the layout come back null; the click and change listeners below are
    // attached only to views that exist.
    firstName = ((EditText) hasViews.findViewById(R.id.registration_firstName));
    lastName = ((EditText) hasViews.findViewById(R.id.registration_lastName));
    email = ((EditText) hasViews.findViewById(R.id.registration_email));
    confirmEmail = ((EditText) hasViews.findViewById(R.id.registration_confirm_email));
    validateButton = ((Button) hasViews.findViewById(R.id.registration_validate_btn));
    password = ((EditText) hasViews.findViewById(R.id.registration_password));
    passwordConfirmation = ((EditText) hasViews.findViewById(R.id.registration_password_confirmation));
    reference = ((EditText) hasViews.findViewById(R.id.registration_reference));
    birthDate = ((EditText) hasViews.findViewById(R.id.registration_birthDate));
    termsOfUseCheckBox = ((CheckBox) hasViews.findViewById(R.id.registration_terms_of_use));
    termsOfUseText = ((TextView) hasViews.findViewById(R.id.registration_terms_of_use_txt));
    dpsCheckBox = ((CheckBox) hasViews.findViewById(R.id.registration_dps));
    dpsText = ((TextView) hasViews.findViewById(R.id.registration_dps_txt));
    acceptsEmailCheckBox = ((CheckBox) hasViews.findViewById(R.id.registration_accepts_email));
    acceptsDematerialisationCheckBox = ((CheckBox) hasViews.findViewById(R.id.registration_dematerialisation_avis_echeances));
    acceptsSmsCheckBox = ((CheckBox) hasViews.findViewById(R.id.registration_accepts_sms));
    rootView = ((RelativeLayout) hasViews.findViewById(R.id.registRootView));
    progressLayout = ((LinearLayout) hasViews.findViewById(R.id.dash_progress));
    // These two views get listeners but are not kept in fields.
    View view_back_btn = hasViews.findViewById(R.id.register_back_btn);
    View register_cancel_btn = hasViews.findViewById(R.id.registration_cancel_btn);
    if (view_back_btn != null) {
      view_back_btn.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          RegistrationFragment_.this.backButtonClicked();
        }

      });
    }
    if (birthDate != null) {
      birthDate.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          RegistrationFragment_.this.birthDateClicked();
        }

      });
    }
    if (termsOfUseText != null) {
      termsOfUseText.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          RegistrationFragment_.this.cbTermsOfUseTextClicked();
        }

      });
    }
    if (dpsText != null) {
      dpsText.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          RegistrationFragment_.this.cbDPSTextClicked();
        }

      });
    }
    if (register_cancel_btn != null) {
      register_cancel_btn.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          RegistrationFragment_.this.cancelClicked();
        }

      });
    }
    if (validateButton != null) {
      validateButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          RegistrationFragment_.this.validateClicked();
        }

      });
    }
    // Both checkboxes share onAcceptCheckedChanged, which tells them apart by their view id.
    if (termsOfUseCheckBox != null) {
      termsOfUseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          RegistrationFragment_.this.onAcceptCheckedChanged(compoundButton, isChecked);
        }

      });
    }
    if (dpsCheckBox != null) {
      dpsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          RegistrationFragment_.this.onAcceptCheckedChanged(compoundButton, isChecked);
        }

      });
    }
    // Called after every field and listener is set, so afterViews can use any widget.
    afterViews();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only after super.onViewCreated, when contentView_ is already set for the
    // lookups.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, RegistrationFragment>
  {


    @Override
    public RegistrationFragment build() {
      // Returns the binding subclass and passes the arguments collected by the builder to it.
      RegistrationFragment_ fragment_ = new RegistrationFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}

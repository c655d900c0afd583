/*
 * Adds view binding and listener wiring on top of BillingFragment. The builder or newInstance
 * creates the fragment, and onCreate registers it with its own notifier. After onCreateView
 * supplies the root view, onViewCreated fires the notifier, and onViewChanged fills every view
 * field, attaches the click and checked-change handlers and then calls afterViews. onDestroyView
 * clears the fields so the old views are not held.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillingFragment_
  extends BillingFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Root view between onCreateView and onDestroyView; findViewById searches only inside it and
   * returns null when it is absent.
   */
  private View contentView_;

  /**
   * Notifier owned by this instance, so notifying it reaches only this fragment.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static BillingFragment_.FragmentBuilder_ builder() {
    return new BillingFragment_.FragmentBuilder_();
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with the notifier that is current at the moment, so it must be called inside the
    // swap in onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    // The fragment's own notifier is made current just long enough for init_ to register on it,
    // then the previous one is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // The parent's view is used if it supplies one. Otherwise fragment_billing is inflated without
    // attaching it, because the fragment's container receives the returned view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_billing, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after super.onDestroyView. BillingFragment's own onDestroyView has already unregistered
    // from EventBus, so no handler can reach these fields after they become null.
    contentView_ = null;
    adresseValue = null;
    updateBillingInfoBtn = null;
    updateFormLayout = null;
    lastName = null;
    name = null;
    forUserRadio = null;
    adress1 = null;
    adress2 = null;
    adress3 = null;
    zipCode = null;
    ville = null;
    pays = null;
    checkingProgress = null;
    contratSpinner = null;
    rbforOthers = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A missing id leaves the field null, and a view of another type under the id throws
    // ClassCastException on the cast.
    adresseValue = ((TextView) hasViews.findViewById(R.id.adresseValue));
    updateBillingInfoBtn = ((Button) hasViews.findViewById(R.id.updateBillingInfo));
    updateFormLayout = ((RelativeLayout) hasViews.findViewById(R.id.updateFormLayout));
    lastName = ((EditText) hasViews.findViewById(R.id.lastName));
    name = ((EditText) hasViews.findViewById(R.id.name));
    forUserRadio = ((RadioButton) hasViews.findViewById(R.id.forUserRadio));
    adress1 = ((EditText) hasViews.findViewById(R.id.adress1));
    adress2 = ((EditText) hasViews.findViewById(R.id.adress2));
    adress3 = ((EditText) hasViews.findViewById(R.id.adress3));
    zipCode = ((EditText) hasViews.findViewById(R.id.zipCode));
    ville = ((EditText) hasViews.findViewById(R.id.ville));
    pays = ((EditText) hasViews.findViewById(R.id.pays));
    checkingProgress = ((ProgressBar) hasViews.findViewById(R.id.checkingProgress));
    contratSpinner = ((Spinner) hasViews.findViewById(R.id.contratSpinner));
    rbforOthers = ((RadioButton) hasViews.findViewById(R.id.forOthersRadio));
    {
      // The confirm and cancel views are not kept in fields; only their click handlers are
      // attached, and each is skipped if the layout lacks its id.
      View view = hasViews.findViewById(R.id.update);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            confirmationUpdateClicked();
          }

        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.cancel);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            cancelClicked();
          }

        });
      }
    }
    if (updateBillingInfoBtn!= null) {
      updateBillingInfoBtn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          updateClicked();
        }

      });
    }
    if (forUserRadio!= null) {
      // Both radio buttons send their changes to the same toggleNameFields method, which tells
      // them apart by view id.
      forUserRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          toggleNameFields(buttonView, isChecked);
        }

      });
    }
    if (rbforOthers!= null) {
      rbforOthers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          toggleNameFields(buttonView, isChecked);
        }

      });
    }
    // Called last, so afterViews finds every field and handler already in place.
    afterViews();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // contentView_ is set by now, so the notification runs onViewChanged with working lookups.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<BillingFragment_.FragmentBuilder_, BillingFragment>
  {


    @Override
    public BillingFragment build() {
      // Arguments collected on the builder, such as spinnerPosition, are set on the fragment
      // before it is returned.
      BillingFragment_ fragment_ = new BillingFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}

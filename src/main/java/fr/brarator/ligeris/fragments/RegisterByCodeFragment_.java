/*
 * Subclass of RegisterByCodeFragment that supplies its view and binds its widgets. onCreate
 * registers this fragment with its own OnViewChangedNotifier. onCreateView inflates
 * register_by_code_fragment when the parent returns no view. onViewCreated then fires the
 * notifier, so onViewChanged looks up the four widget fields, attaches the back and validate click
 * handlers and calls afterViews. onDestroyView clears the stored view references again.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterByCodeFragment_
  extends RegisterByCodeFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Root returned by onCreateView; it is null before that call and after onDestroyView, which is
   * the case findViewById checks for.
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
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes onViewChangedNotifier_ the current notifier, so init_ registers this
    // fragment on it rather than on whichever notifier was active; the previous one is put back
    // after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent wins; the layout is inflated only as a fallback, with
    // attachToRoot false because the fragment manager attaches it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.register_by_code_fragment, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these fields stops the fragment from holding a destroyed view hierarchy;
    // onViewChanged sets them again after the next onViewCreated.
    contentView_ = null;
    activationMessage = null;
    activationCodeEdit = null;
    validateButton = null;
    progressLayout = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup yields null when the id is absent from the layout, and listeners below are
    // attached only to views that were found.
    activationMessage = ((TextView) hasViews.findViewById(R.id.message_activation));
    activationCodeEdit = ((EditText) hasViews.findViewById(R.id.code_edittext));
    validateButton = ((Button) hasViews.findViewById(R.id.validateRegistration));
    progressLayout = ((LinearLayout) hasViews.findViewById(R.id.dash_progress));
    View view_back_btn = hasViews.findViewById(R.id.register_code_back_btn);
    if (view_back_btn != null) {
      view_back_btn.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          RegisterByCodeFragment_.this.backButtonClicked();
        }

      });
    }
    if (validateButton != null) {
      validateButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          RegisterByCodeFragment_.this.validateClicked();
        }

      });
    }
    // Called last, so afterViews sees every widget field already bound.
    afterViews();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged through the notifier registered in onCreate; it needs contentView_
    // already set by onCreateView, since lookups go through findViewById.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, RegisterByCodeFragment>
  {


    @Override
    public RegisterByCodeFragment build() {
      // The builder returns the subclass so that the view binding above is in place, and the args
      // it collected become the fragment's arguments.
      RegisterByCodeFragment_ fragment_ = new RegisterByCodeFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}

/*
 * Screen where a user enters name, contract reference, email, password and consent choices to
 * create an account. The annotation framework injects the widgets, afterViews subscribes the
 * fragment to the EventBus, and onDestroyView undoes that subscription. validateClicked runs
 * isDataValid, which flags every invalid field, and queues a registration request only when every
 * check passes. onEvent reacts to ApplicationEvents.registerUser events addressed to TAG: on
 * success it asks for a switch to RegisterByCodeFragment, otherwise it shows the event's message.
 * Tapping the terms or DPS label downloads the matching document when the device is online.
 */
package fr.brarator.ligeris.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;

import fr.brarator.library.Utils;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.NetworkUtils;
import fr.brarator.ligeris.utils.Tools;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_registration)
public class RegistrationFragment extends Fragment{

    /**
     * Destination name that onEvent compares, ignoring case, so registration results meant for
     * other screens are skipped.
     */
    public static String TAG = RegistrationFragment.class.getSimpleName();

    @ViewById(R.id.registration_firstName)
    EditText firstName;
    @ViewById(R.id.registration_lastName)
    EditText lastName;
    @ViewById(R.id.registration_email)
    EditText email;
    @ViewById(R.id.registration_confirm_email)
    EditText confirmEmail;
    @ViewById(R.id.registration_validate_btn)
    Button validateButton;
    @ViewById(R.id.registration_password)
    EditText password;
    @ViewById(R.id.registration_password_confirmation)
    EditText passwordConfirmation;
    @ViewById(R.id.registration_reference)
    EditText reference;
    @ViewById(R.id.registration_birthDate)
    EditText birthDate;
    @ViewById(R.id.registration_terms_of_use)
    CheckBox termsOfUseCheckBox;
    @ViewById(R.id.registration_terms_of_use_txt)
    TextView termsOfUseText;

    @ViewById(R.id.registration_dps)
    CheckBox dpsCheckBox;
    @ViewById(R.id.registration_dps_txt)
    TextView dpsText;
    @ViewById(R.id.registration_accepts_email)
    CheckBox acceptsEmailCheckBox;
    @ViewById(R.id.registration_dematerialisation_avis_echeances)
    CheckBox acceptsDematerialisationCheckBox;
    @ViewById(R.id.registration_accepts_sms)
    CheckBox acceptsSmsCheckBox;
    @ViewById(R.id.registRootView)
    RelativeLayout rootView;

    /**
     * Progress overlay shown by validateClicked and hidden again by isDataValid,
     * getErrorsInscription and both branches of onEvent.
     */
    @ViewById(R.id.dash_progress)
    public LinearLayout progressLayout;

    /**
     * Name handed to the document download requests; each download method appends an underscore
     * and the current date-time text to it.
     */
    String fileName;
    /**
     * Parameters of the most recent document download, rebuilt on each call.
     */
    Map<String, String> downloadParams;

    /**
     * Returns the subclass directly, with no arguments, because only the subclass binds the views
     * and click handlers.
     */
    public static RegistrationFragment_ newInstance(){
        return new RegistrationFragment_();
    }

    @AfterViews
    public void afterViews() {
        //*** Add event bus subscription *//
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //***** style textview to show underline ******//
        SpannableString content = new SpannableString(getResources().getString(R.string.Mob_i_accept_the_terms_of_use));
        // The span runs from index 0 to the string's length, so the whole terms label is
        // underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        termsOfUseText.setText(content);

        // Returning false from onCreateActionMode cancels the selection action mode, so this field
        // offers no selection menu with copy or paste actions.
        confirmEmail.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // Same callback on the first email field, so its selected text cannot be copied through
        // the selection menu either.
        email.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        // Removes the bus subscription made in afterViews; afterViews subscribes again when a new
        // view is created.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Click(R.id.registration_birthDate)
    public void birthDateClicked() {
        // The picker opens on today's date, taken from the default Calendar.
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                // DatePicker months run from 0 to 11, hence the +1; day and month are zero-padded,
                // so day 5 with month index 2 gives "05/03/" followed by the year.
                birthDate.setText(String.format("%02d", selectedDay) + "/" + String.format("%02d", (selectedMonth + 1)) + "/" + selectedYear);
            }
        },year,month,day);
        datePickerDialog.show();
    }

    @CheckedChange({R.id.registration_terms_of_use, R.id.registration_dps})
    void onAcceptCheckedChanged(CompoundButton checkBox, boolean b) {
        // Any state change of either box, checked or unchecked, turns its text black and so
        // removes the red set by getErrorChecked.
        switch (checkBox.getId()) {
            case R.id.registration_terms_of_use:
                termsOfUseCheckBox.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case R.id.registration_dps:
                dpsCheckBox.setTextColor(getResources().getColor(android.R.color.black));
                break;
        }
    }

    @Click(R.id.registration_validate_btn)
    public void validateClicked() {
        // isDataValid sets this layout back to GONE as its first step.
        progressLayout.setVisibility(View.VISIBLE);
        if(isDataValid()) {
            // The same random number goes into the front of the encoded payload and into the
            // separate rand parameter.
            final int tmpRand = Utils.randInt(10000, 90000);
            // Random number, last name, email, password confirmation and first name are joined in
            // that order with a fixed separator before Utils.encode; the confirmation equals the
            // password here because isDataValid compared them.
            String encodeData = Utils.encode(tmpRand + "@4R30n_" + lastName.getText().toString() + "@4R30n_" + email.getText().toString() +
                    "@4R30n_" + passwordConfirmation.getText().toString() + "@4R30n_" +
                    firstName.getText().toString());
            Map<String, String> params = new HashMap<>();
            params.put("parameters", encodeData);
            params.put("numContract", reference.getText().toString());
            params.put("typeContract", "L");
            // Sent as a fixed "true" because isDataValid passes only when both the terms and DPS
            // boxes are checked.
            params.put("isAcceptedTerms", "true");
            params.put("isAcceptedDps", "true");
            // Concatenating a boolean with an empty string yields "true" or "false".
            params.put("optinEmail", acceptsEmailCheckBox.isChecked() + "");
            params.put("optinSms", acceptsSmsCheckBox.isChecked() + "");

            // When dematerialisation is not accepted, the subscriptions key is left out of the map
            // rather than sent empty.
            if (acceptsDematerialisationCheckBox.isChecked()) {
                params.put("subscriptions", "DRN;RC");
            }
            params.put("rand", tmpRand + "");

            // The request is only queued here; nothing in this method reads its outcome, which
            // onEvent handles instead.
            RequestQueue queue = NetworkTasks.requestQueue(getContext());
            queue.add(NetworkTasks.registerUser(params, getContext()));

        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.registerUser event){
        // Events for other screens are ignored; the match with TAG does not depend on letter case.
        if(event.destination.equalsIgnoreCase(TAG)){
            if(event.success){
                progressLayout.setVisibility(View.GONE);
                // Asks the host, through a ChangeFragment event, to show the code entry screen
                // next.
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(RegisterByCodeFragment.newInstance()));
                Log.d("ok","go to app");
            }else{
                progressLayout.setVisibility(View.GONE);
                // On failure the event's message is shown in a dialog whose OK button only closes
                // it.
                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
                alertDialog.setTitle("Information");
                alertDialog.setIcon(R.drawable.icone_app);
                alertDialog.setMessage(event.msg);
                alertDialog.setPositiveButton("OK", null);
                alertDialog.create().show();
            }
        }
    }

    //** UNDERLINE ON FILE DOWNLOAD **//
    @Click(R.id.registration_terms_of_use_txt)
    public void  cbTermsOfUseTextClicked(){
        // The terms document is requested only when NetworkUtils reports the device online;
        // otherwise a network snackbar appears on the root layout.
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            downloadFileGCU();

        } else {
            NetworkUtils.showNetworkSnackBar(rootView);
        }


    }

    @Click(R.id.registration_dps_txt)
    public void cbDPSTextClicked(){
        // Same online check as the terms label, downloading the DPS document instead.
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            downloadFileDPS();

        } else {
            NetworkUtils.showNetworkSnackBar(rootView);
        }
    }

    @Click(R.id.registration_cancel_btn)
    public void cancelClicked() {
        // Cancel and the back button both delegate to the activity's back handling.
        getActivity().onBackPressed();
    }

    @Click(R.id.register_back_btn)
    public void backButtonClicked() {
        getActivity().onBackPressed();
    }

    /**
     * Every check runs even after one fails, so all problems are flagged at once, and the result
     * is true only if none failed.
     */
    private Boolean isDataValid() {
        Boolean isOk = true;

        progressLayout.setVisibility(View.GONE);

        // Each consent label turns red while its box is unchecked and black once it is checked;
        // the DPS block below follows the same rule.
        if(termsOfUseCheckBox.isChecked()) {
            termsOfUseText.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            termsOfUseText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            isOk = false;
        }

        if(dpsCheckBox.isChecked()) {
            dpsText.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            dpsText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            isOk = false;
        }

        // Matches only a blank form: reference, last name, first name and birth date all empty,
        // and neither email accepted by Tools.isEmailValid. Then getErrorsInscription flags every
        // field and shows the error dialog, while the individual checks below still run and set
        // isOk.
        if(TextUtils.isEmpty(reference.getText().toString()) && reference.getText().length() < 4
                && TextUtils.isEmpty(lastName.getText().toString())
                && TextUtils.isEmpty(firstName.getText().toString())
                 && TextUtils.isEmpty(birthDate.getText().toString())
                && !Tools.isEmailValid(email.getText().toString())
                && !Tools.isEmailValid(confirmEmail.getText().toString()))
            getErrorsInscription();

        if(TextUtils.isEmpty(reference.getText().toString()) && reference.getText().length() < 4) {
            reference.setError(getString(R.string.Mob_error_please_enter_a_valid_reference));
            isOk = false;
        }
        if(TextUtils.isEmpty(lastName.getText().toString())) {
            lastName.setError(getString(R.string.Mob_error_please_enter_a_valid_signer_last_name));
            isOk = false;
        }
        if(TextUtils.isEmpty(firstName.getText().toString())) {
            firstName.setError(getString(R.string.Mob_error_please_enter_a_valid_signer_first_name));
            isOk = false;
        }

        // Only the first email is format-checked; the confirmation just has to equal it ignoring
        // case, so addresses that differ only in letter case are accepted.
        if(!Tools.isEmailValid(email.getText().toString())) {
            email.setError(getString(R.string.Mob_error_please_enter_a_valid_email));
            isOk = false;
        }
        if(!email.getText().toString().equalsIgnoreCase(confirmEmail.getText().toString())) {
            Toast.makeText(getContext(), "Les deux adresses mail ne sont pas identiques ", Toast.LENGTH_SHORT).show();
            isOk = false;
        }
        // Password strength is decided by Tools.isPasswordValid; the error text set here is fixed.
        if(!Tools.isPasswordValid(password.getText().toString())) {
            password.setError("Votre mot de passe doit contenir au moins 8 caractères, 2 chiffres minimum et ne pas avoir 3 caractères à la suite similaires à votre nom, prénom ou adresse mail.");
            isOk = false;
        }
        // Unlike the emails, the two passwords must match exactly, case included.
        if(!password.getText().toString().equals(passwordConfirmation.getText().toString())) {
            Toast.makeText(getContext(), "Les deux mots de passe ne sont pas identiques.", Toast.LENGTH_SHORT).show();
            isOk = false;
        }

        return isOk;
    }

    //** Download gcu file **//
    private void downloadFileGCU() {
        // A fresh map is built on each call, so parameters from an earlier download are not
        // carried over.
        downloadParams = new HashMap<>();
        downloadParams.put("", "");
        java.util.Date today = Calendar.getInstance().getTime();
        fileName = fileName+"_"+today;
        // Requests the document in French.
        downloadParams.put("docLang", "fr");

        RequestQueue queue = NetworkTasks.requestQueue(getContext());
        // The request is built with the activity, not only the context, and added to the shared
        // queue from NetworkTasks.
        queue.add(NetworkTasks.downloadFileGCU(fileName,downloadParams, getActivity()));
    }

    //** Download DPS file **//
    private void downloadFileDPS() {
        // Same steps as downloadFileGCU, but the request comes from NetworkTasks.downloadFileDPS.
        downloadParams = new HashMap<>();
        downloadParams.put("", "");
        java.util.Date today = Calendar.getInstance().getTime();
        fileName = fileName+"_"+today;
        downloadParams.put("docLang", "fr");

        RequestQueue queue = NetworkTasks.requestQueue(getContext());
        queue.add(NetworkTasks.downloadFileDPS(fileName,downloadParams, getActivity()));
    }

    /**
     * Turns the text of each unchecked consent box red and returns false if either box is
     * unchecked; onAcceptCheckedChanged restores black once a box is toggled.
     */
    private Boolean getErrorChecked() {
        Boolean isOk = true;

        if(!termsOfUseCheckBox.isChecked()) {
            termsOfUseCheckBox.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            isOk = false;
        }

        if(!dpsCheckBox.isChecked()) {
            dpsCheckBox.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            isOk = false;
        }

        return isOk;
    }

    /**
     * Handles the blank-form case: it hides progress, shows the error dialog, marks unchecked
     * consent boxes, and gives seven text fields an error, a mandatory hint and a red hint colour.
     * The birth date field is left unmarked.
     */
    private void getErrorsInscription() {
        progressLayout.setVisibility(View.GONE);
        getAlertDialogError();
        getErrorChecked();
        reference.setError(getString(R.string.Mob_error_please_enter_a_valid_reference));
        reference.setHint(R.string.Mob_mandatory_ref_client);
        reference.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));

        lastName.setError(getString(R.string.Mob_error_please_enter_a_valid_signer_last_name));
        lastName.setHint(R.string.Mob_mandatory_last_name);
        lastName.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));

        firstName.setError(getString(R.string.Mob_error_please_enter_a_valid_signer_first_name));
        firstName.setHint(R.string.Mob_mandatory_first_name);
        firstName.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));

        email.setError(getString(R.string.Mob_error_please_enter_a_valid_email));
        email.setHint(R.string.Mob_mandatory_email_address);
        email.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));

        confirmEmail.setError(getString(R.string.Mob_error_please_enter_a_valid_email));
        confirmEmail.setHint(R.string.Mob_mandatory_email_confirmation);
        confirmEmail.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));

        password.setError("Votre mot de passe doit contenir au moins 8 caractères, 2 chiffres minimum et ne pas avoir 3 caractères à la suite similaires à votre nom, prénom ou adresse mail.");
        password.setHint(R.string.Mob_mandatory_password);
        password.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));

        passwordConfirmation.setError("Votre mot de passe doit contenir au moins 8 caractères, 2 chiffres minimum et ne pas avoir 3 caractères à la suite similaires à votre nom, prénom ou adresse mail.");
        passwordConfirmation.setHint(R.string.Mob_mandatory_password_confirmation);
        passwordConfirmation.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
    }

    private void getAlertDialogError() {
        // Dialog with no title bar that shows view_dialog_box. requestWindowFeature must come
        // before setContentView, and btnOk can only be found once the content is set.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_dialog_box);
        Button btnOk = (Button)dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

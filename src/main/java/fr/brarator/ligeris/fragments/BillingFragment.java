/*
 * Shows the billing address for the tenant's selected contract and handles the two-step request to
 * change it. afterViews fills the contract spinner from the data in BraratorLocataireManager.
 * Choosing a contract stores its position in the manager, finds the lease whose insurance contract
 * id matches it, and fills the address fields. Pressing the update button sends an eligibility
 * check, and a successful NetworkTaskDone event then opens the form. Confirming the form sends the
 * new address, and the UpdateBillingAdress event reports the outcome. The fragment registers on
 * EventBus in afterViews and unregisters in onDestroyView.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;


import fr.brarator.ligeris.R;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.AdresseModel;
import fr.brarator.ligeris.models.ContractLeaseModel;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_billing)
public class BillingFragment extends Fragment {

    /**
     * Event destinations are compared with this value, ignoring case, so only events aimed at this
     * fragment are handled.
     */
    public static String TAG = "BillingFragment";

    @ViewById(R.id.adresseValue)
    public TextView adresseValue;

    @ViewById(R.id.updateBillingInfo)
    public Button updateBillingInfoBtn;


    @ViewById(R.id.updateFormLayout)
    public RelativeLayout updateFormLayout;


    @ViewById(R.id.lastName)
    public EditText lastName;

    @ViewById(R.id.name)
    public EditText name;

    @ViewById(R.id.forUserRadio)
    public RadioButton forUserRadio;

    @ViewById(R.id.forOthersRadio)
    public RadioButton rbforOthers;

    @ViewById(R.id.adress1)
    public EditText adress1;


    @ViewById(R.id.adress2)
    public EditText adress2;

    @ViewById(R.id.adress3)
    public EditText adress3;


    @ViewById(R.id.zipCode)
    public EditText zipCode;


    @ViewById(R.id.ville)
    public EditText ville;


    @ViewById(R.id.pays)
    public EditText pays;

    @ViewById(R.id.checkingProgress)
    public ProgressBar checkingProgress;

    @ViewById(R.id.contratSpinner)
    public Spinner contratSpinner;

    /**
     * Optional spinner index taken from the arguments as a string; null means the manager's stored
     * position is used.
     */
    public String spinnerPosition;


    /**
     * Lease whose insurance contract id equals the id of the selected contract. It stays null when
     * no lease matches, and confirmationUpdateClicked relies on it being set.
     */
    private ContractLeaseModel currentLeaseContract;
    /**
     * Assigned only when the selected contract's billing address has a full address; otherwise it
     * keeps whatever value it had before.
     */
    AdresseModel billingAddress;
    ArrayList<AdresseModel> addresses=new ArrayList<>();
    /**
     * Returns the generated subclass, because only it binds the views; no arguments are set, so
     * spinnerPosition stays null and the current contract is shown.
     */
    public static BillingFragment newInstance() {
        return new BillingFragment_();
    }


    @CheckedChange({R.id.forUserRadio,R.id.forOthersRadio})
    void toggleNameFields(CompoundButton v, boolean checked) {

        // Checking "for others" shows the first and last name fields, and checking "for user"
        // hides them. Unchecking either button reverses its own case, so checking forUserRadio
        // (true) sets both fields to GONE.
        switch (v.getId()) {
            case R.id.forOthersRadio:
                if (checked){
                    lastName.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                } else {
                    lastName.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                }
                break;

            case R.id.forUserRadio:
                if (checked){

                    lastName.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                } else {
                    lastName.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @AfterViews
    public void afterViews(){

        Bundle bundle= getArguments();
        if(bundle!=null){
            // spinnerPosition must be a decimal string; a missing bundle or key leaves it null and
            // the manager's contract position is selected.
            spinnerPosition=bundle.getString("spinnerPosition");
        }

        // Asks whichever screen hosts this fragment to change its tab title to the billing label.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_billing));

        // The adapter gets its own copy of the tenant's contract list and shows each ContratModel
        // through its toString().
        ArrayList<ContratModel> contrats= new ArrayList<>(BraratorLocataireManager.getInstance().getTenant().getContrats());
        ArrayAdapter<ContratModel> contractAdapter =new ArrayAdapter<ContratModel>(getContext(),R.layout.simple_spinner_item, contrats);
        contractAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contratSpinner.setAdapter(contractAdapter);
        // A non-numeric spinnerPosition makes Integer.parseInt throw NumberFormatException. For
        // example, "2" selects the third contract.
        contratSpinner.setSelection(spinnerPosition == null ? BraratorLocataireManager.getInstance().getContractPosition() : Integer.parseInt(spinnerPosition));
        contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored first, because every read that follows goes through
                // manager.getContractPosition() and must see the new value.
                BraratorLocataireManager.getInstance().setContractPosition(position);
                int currentSelectContractPos = BraratorLocataireManager.getInstance().getContractPosition();
                BraratorLocataireManager manager = BraratorLocataireManager.getInstance();
                // Cleared before the search, so a lease from an earlier selection is not kept when
                // the new contract has no match.
                currentLeaseContract = null;
                if (manager.getContractLeaseModel() != null) {
                    for (ContractLeaseModel c : manager.getContractLeaseModel()) {
                        // A lease with no insurance has no contract id to match and is passed
                        // over; if nothing matches, no lease is kept.
                        if (c.getInsurance() == null) {
                            continue;
                        }
                        // Compares the lease's insurance contract id with the id of the contract
                        // at the manager's position, ignoring case, and keeps only the first
                        // match.
                        if (c.getInsurance().getIDCONTRAT().equalsIgnoreCase(manager.getTenant().getContrats().get(manager.getContractPosition()).getId())) {
                            currentLeaseContract = c;
                            break;
                        }
                    }
                }

                // On selection the address comes from the multi-contract model at the same
                // position, not from the lease that was just found.
                if(BraratorLocataireManager.getInstance().getTenant().getContrats().get(currentSelectContractPos)!=null && BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getBillingAddressFacturation().getFullAddress()!=null){
                    billingAddress=BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getBillingAddressFacturation();
                }

                // Resets to "for user" on every selection, which through toggleNameFields hides
                // the name fields.
                forUserRadio.setChecked(true);
                if (billingAddress!=null && billingAddress.getFullAddress()!=null ){
                    // Only the second address line, zip code, city and country are prefilled; the
                    // first and third lines are left as they were.
                    adresseValue.setText(billingAddress.getFullAddress());
                    adress2.setText(billingAddress.getStreet2());
                    zipCode.setText(billingAddress.getZipCode());
                    ville.setText(billingAddress.getCity());
                    pays.setText(billingAddress.getCountry());
                }else{
                    adresseValue.setText(getString(R.string.Mob_not_specified));
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // EventBus throws if the same subscriber is registered twice. afterViews runs again
        // whenever the view is recreated, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Runs the same lease search once at setup, using the position already stored in the
        // manager.
        BraratorLocataireManager manager = BraratorLocataireManager.getInstance();
        if (manager.getContractLeaseModel() != null) {
            for (ContractLeaseModel c : manager.getContractLeaseModel()) {
                if (c.getInsurance() == null) {
                    continue;
                }
                if (c.getInsurance().getIDCONTRAT().equalsIgnoreCase(manager.getTenant().getContrats().get(manager.getContractPosition()).getId())) {
                    currentLeaseContract = c;
                    break;
                }
            }
        }

        forUserRadio.setChecked(true);
        // Setup reads the address from the lease's billing address, while a spinner selection
        // reads it from the multi-contract model.
        if (currentLeaseContract!=null && currentLeaseContract.getBillingAddress()!=null ){
            adresseValue.setText(currentLeaseContract.getBillingAddress().getFullAddress());
            adress2.setText(currentLeaseContract.getBillingAddress().getStreet2());
            zipCode.setText(currentLeaseContract.getBillingAddress().getZipCode());
            ville.setText(currentLeaseContract.getBillingAddress().getCity());
            pays.setText(currentLeaseContract.getBillingAddress().getCountry());
        }else{
            adresseValue.setText(getString(R.string.Mob_not_specified));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in afterViews, so events stop arriving once the views they
        // touch are gone.
        EventBus.getDefault().unregister(this);
    }

    @Click(R.id.cancel)
    public void cancelClicked(){
        // Returns to the read-only display without sending anything, and the edited field contents
        // stay in place.
        updateBillingInfoBtn.setVisibility(View.VISIBLE);
        adresseValue.setVisibility(View.VISIBLE);
        updateFormLayout.setVisibility(View.GONE);
    }

    @Click(R.id.update)
    public void confirmationUpdateClicked(){
        updateBillingInfoBtn.setVisibility(View.VISIBLE);
        // The progress bar stays visible until an event addressed to this fragment arrives and its
        // handler hides it.
        checkingProgress.setVisibility(View.VISIBLE);
        adresseValue.setVisibility(View.VISIBLE);
        updateFormLayout.setVisibility(View.GONE);

        HashMap<String, String> params= new HashMap<>();
        // Joins the three address lines with single spaces, so empty lines leave extra spaces. For
        // example, "12 rue X", "" and "" give "12 rue X  ".
        String address= adress1.getText().toString() + " "+ adress2.getText().toString()+ " " + adress3.getText().toString() ;
        // Requires currentLeaseContract with insurance. The form is normally reached only after
        // updateClicked, which sends the check only under that same condition.
        params.put("idContract", currentLeaseContract.getInsurance().getIDCONTRAT());
        params.put("address", address);
        params.put("zipcode", zipCode.getText().toString());
        params.put("city", ville.getText().toString());
        params.put("country", pays.getText().toString());
        // Names are sent only for the "for others" case, so a billing change for the user carries
        // no name keys.
        if (rbforOthers.isChecked()) {
            params.put("lastName", lastName.getText().toString());
            params.put("firstName", name.getText().toString());
        }

        NetworkTasks.requestQueue(getContext()).add(NetworkTasks.updateBillingInfo(params));

    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone result) {
        if (result.destination.equalsIgnoreCase(TAG)) {
            checkingProgress.setVisibility(View.GONE);
            if (result.success) {

                updateBillingInfoBtn.setVisibility(View.GONE);
                adresseValue.setVisibility(View.GONE);
                updateFormLayout.setVisibility(View.VISIBLE);
            }else {
                Toast.makeText(getContext(),R.string.Mod_update_is_being,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.UpdateBillingAdress response) {

        if (response.destination.equalsIgnoreCase(TAG)) {
            checkingProgress.setVisibility(View.GONE);
            if (response.success) {

                Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais.", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getContext(), getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Click(R.id.updateBillingInfo)
    public void updateClicked(){

        // Without a matching lease that has insurance, nothing is sent and no progress bar
        // appears.
        if (currentLeaseContract != null && currentLeaseContract.getInsurance()!= null){
            checkingProgress.setVisibility(View.VISIBLE);
            NetworkTasks.requestQueue(getContext()).add(NetworkTasks.checkUpdateBillingInfo(currentLeaseContract.getInsurance().getIDCONTRAT()));
        }
    }






}

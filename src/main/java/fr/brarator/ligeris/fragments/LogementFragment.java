/*
 * Shows the lease details of one contract in a single card, for the one lease kind chosen by the
 * "LS" argument. afterViews reads the arguments, fills a spinner with the tenant's contracts from
 * the BraratorLocataireManager singleton and preselects the index given in spinnerPosition. Each
 * selection stores the index on the manager, posts a ChangeTabTitle event on the default EventBus,
 * then pulls the lease list for that kind from getMultiContrateModel() at the same index. It
 * writes the lease fields into the text views, or the Mob_not_specified text when there is no
 * lease. The manager's contract list and its multi-contract list are indexed in parallel, so both
 * must cover the selected position.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.BailModel;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.utils.BraratorLocataireManager;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_logement)
public class LogementFragment extends Fragment {

    /**
     * spinnerPosition holds the initial contract index as a decimal string, and typeLog holds the
     * one-letter kind code; both come from the arguments and stay null on a fresh instance that
     * has none.
     */
    public String spinnerPosition, typeLog, typeStat, type;

    @ViewById(R.id.contratSpinner)
    public Spinner contratSpinner;

    @ViewById(R.id.imgTitle)
    public ImageView imgTitle;

    @ViewById(R.id.moduleValue)
    public TextView moduleValue;

    @ViewById(R.id.adresseValue)
    public TextView adresseValue;

    @ViewById(R.id.dateSignValue)
    public TextView dateSignValue;

    @ViewById(R.id.dateEntreeSignValue)
    public TextView dateEntreeSignValue;

    @ViewById(R.id.surfaceValue)
    public TextView surfaceValue;

    @ViewById(R.id.surfaceTitle)
    public TextView surfaceTitle;

    @ViewById(R.id.loyerValue)
    public TextView loyerValue;

    @ViewById(R.id.chargeValue)
    public TextView chargeValue;

    @ViewById(R.id.chargeTitle)
    public TextView chargeTitle;

    @ViewById(R.id.garantieValue)
    public TextView garantieValue;

    @ViewById(R.id.garantieTitle)
    public TextView garantieTitle;

    @ViewById(R.id.garantieSeparator)
    public View garantieSeparator;

    @ViewById(R.id.chargeSeparator)
    public View chargeSeparator;

    /**
     * Hidden together with surfaceTitle and surfaceValue for the S, G and J kinds.
     */
    @ViewById(R.id.surface_separator)
    public View surfaceSeparator;

    /**
     * Reused across selections: it is cleared at the start of each one and then filled with the
     * leases of the selected contract for the current kind; it may hold a single null entry as a
     * reset marker.
     */
    ArrayList<BailModel> bailList = new ArrayList<>();

    // Turns a "yyyy-MM-dd..." date into "dd/MM/yyyy"
    private String formatDate(String dateToFormat){
        // Reads fixed positions, so the input must have at least ten characters, with the year at
        // 0-3, the month at 5-6 and the day at 8-9; anything after index 9 is ignored. Shorter
        // input throws StringIndexOutOfBoundsException, and null throws NullPointerException.
        String year = dateToFormat.substring(0, 4);
        String day = dateToFormat.substring(8, 10);
        String month = dateToFormat.substring(5, 7);

        return day+"/"+month+"/"+year;
    }

    @AfterViews
    public void afterViews(){

        // getArguments() is null when no arguments were set; both fields then keep their previous
        // values.
        Bundle args = getArguments();
        if(args != null){
            spinnerPosition = args.getString("spinnerPosition");
            typeLog = args.getString("LS");
        }

        // The spinner lists the tenant's contracts as the manager returns them; ArrayAdapter shows
        // each one through its toString().
        ArrayAdapter<ContratModel> adapter = new ArrayAdapter<ContratModel>(getContext(),
                R.layout.simple_spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());
        // Dropdown rows use the platform's simple_spinner_dropdown_item layout, while the closed
        // spinner uses the app's simple_spinner_item.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contratSpinner.setAdapter(adapter);
        // parseInt needs a decimal string, and the index must lie within the contract list; for
        // example, "1" selects the second contract.
        contratSpinner.setSelection(Integer.parseInt(spinnerPosition));

        // The handler rebuilds the whole card each time a contract is chosen.
        contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected index is stored on the shared manager and read back, so contrat
                // points to the same entry as the manager's current contract.
                BraratorLocataireManager.getInstance().setContractPosition(position);
                int pos = BraratorLocataireManager.getInstance().getContractPosition();
                // get(pos) requires pos to be within the list; the contrat != null checks below
                // cover only a null entry at a valid index.
                ContratModel contrat = BraratorLocataireManager.getInstance().getTenant().getContrats().get(pos);

                // Only show the leases of the newly selected contract
                bailList.clear();

                // equalsIgnoreCase makes "l" match as well as "L", and typeLog must be non-null
                // here. A code other than L, S, G or J leaves the card as it was, with bailList
                // just emptied.
                if (typeLog.equalsIgnoreCase("L")) {
                    // Posted before any null check, so the tab title changes even when the
                    // selected entry is null.
                    EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_housing));

                    if(contrat != null){
                        // The lease list comes from getMultiContrateModel() at the same index as
                        // the contract, re-read from the manager; a null list adds nothing.
                        if (BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getLogementBailList() != null) {
                            bailList.addAll(BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getLogementBailList());
                        }
                        // An empty list runs the loop once with null, which resets the fields.
                        if (bailList.isEmpty()) bailList.add(null);
                        // Each iteration overwrites the same views, so with several leases only
                        // the last one stays visible; for example, with two leases the second
                        // one's values remain.
                        for (BailModel bail : bailList) {
                            if(bail != null){
                                moduleValue.setText(bail.getEstateCode());
                                adresseValue.setText(bail.getADDRESS());
                                // Lease dates must be at least ten characters long for formatDate;
                                // otherwise the exception ends the handler and the later fields
                                // keep their old text.
                                dateSignValue.setText(formatDate(bail.getDATESIGNATURE()));
                                dateEntreeSignValue.setText(formatDate(bail.getDATEDEBUT()));
                                // Each value is concatenated with its unit; for example, a surface
                                // of 45 shows as "45m²" and a rent of 500 as "500€".
                                surfaceValue.setText(bail.getSURFHABI()+"m²");
                                loyerValue.setText(bail.getMONTANTLOYER()+"€");
                                chargeValue.setText(bail.getMONTANTCHARGE()+"€");
                                garantieValue.setText(bail.getMONTANTDEPOT()+"€");
                            }else{
                                // For a null entry every field shows the Mob_not_specified text,
                                // so no value from the previous contract remains.
                                moduleValue.setText(getString(R.string.Mob_not_specified));
                                adresseValue.setText(getString(R.string.Mob_not_specified));
                                dateSignValue.setText(getString(R.string.Mob_not_specified));
                                dateEntreeSignValue.setText(getString(R.string.Mob_not_specified));
                                surfaceValue.setText(getString(R.string.Mob_not_specified));
                                loyerValue.setText(getString(R.string.Mob_not_specified));
                                chargeValue.setText(getString(R.string.Mob_not_specified));
                                garantieValue.setText(getString(R.string.Mob_not_specified));
                            }
                        }
                    }

                    // Set whether or not contrat was null, unlike the S, G and J branches, which
                    // set the icon inside the null check.
                    imgTitle.setImageResource(R.drawable.maisondrap_dark);
                }else if (typeLog.equalsIgnoreCase("S")) {
                    EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_parking));

                    if(contrat != null){
                        // Logs the contract's getSolde() value under the tag "Stat size: ".
                        Log.i("Stat size: ", contrat.getSolde() + "");

                        // Same lookup as the L branch, reading getStationnementBailList() instead.
                        if (BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getStationnementBailList() != null) {
                            bailList.addAll(BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getStationnementBailList());
                        }

                        // Unlike the other kinds, no null marker is added here, so an empty list
                        // skips the loop and the check below resets the fields.
                        for (BailModel bail : bailList) {
                            if(bail != null){
                                moduleValue.setText(bail.getEstateCode());
                                adresseValue.setText(bail.getADDRESS());
                                dateSignValue.setText(formatDate(bail.getDATESIGNATURE()));
                                dateEntreeSignValue.setText(formatDate(bail.getDATEDEBUT()));
                                surfaceValue.setText(bail.getSURFHABI()+"m²");
                                loyerValue.setText(bail.getMONTANTLOYER()+"€");
                                chargeValue.setText(bail.getMONTANTCHARGE()+"€");
                                garantieValue.setText(bail.getMONTANTDEPOT()+"€");
                            }else{
                                moduleValue.setText(getString(R.string.Mob_not_specified));
                                adresseValue.setText(getString(R.string.Mob_not_specified));
                                dateSignValue.setText(getString(R.string.Mob_not_specified));
                                dateEntreeSignValue.setText(getString(R.string.Mob_not_specified));
                                surfaceValue.setText(getString(R.string.Mob_not_specified));
                                loyerValue.setText(getString(R.string.Mob_not_specified));
                                chargeValue.setText(getString(R.string.Mob_not_specified));
                                garantieValue.setText(getString(R.string.Mob_not_specified));
                            }
                        }

                        // The S branch resets the fields here when the list is empty.
                        if (bailList != null) {

                            // Runs only for an empty list; for example, a contract with no S
                            // leases shows Mob_not_specified in every field.
                            if (bailList.size() == 0) {
                                moduleValue.setText(getString(R.string.Mob_not_specified));
                                adresseValue.setText(getString(R.string.Mob_not_specified));
                                dateSignValue.setText(getString(R.string.Mob_not_specified));
                                dateEntreeSignValue.setText(getString(R.string.Mob_not_specified));
                                surfaceValue.setText(getString(R.string.Mob_not_specified));
                                loyerValue.setText(getString(R.string.Mob_not_specified));
                                chargeValue.setText(getString(R.string.Mob_not_specified));
                                garantieValue.setText(getString(R.string.Mob_not_specified));
                            }
                        }

                        imgTitle.setImageResource(R.drawable.parking_dark);

                        // The surface row is hidden for S, G and J; typeLog is set only from the
                        // arguments, so the same fragment never switches to L and these views stay
                        // hidden.
                        surfaceValue.setVisibility(View.GONE);
                        surfaceSeparator.setVisibility(View.GONE);
                        surfaceTitle.setVisibility(View.GONE);

                    }
                }else if (typeLog.equalsIgnoreCase("G")) {
                    // G follows the L pattern, adding a null marker for an empty list, but it
                    // hides the surface row and uses the parking_dark icon as S does.
                    EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_garage));

                    if(contrat != null){
                        Log.i("Stat size: ", contrat.getSolde() + "");

                        if (BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getGarageBailList() != null) {
                            bailList.addAll(BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getGarageBailList());
                        }
                        // An empty list runs the loop once with null, which resets the fields.
                        if (bailList.isEmpty()) bailList.add(null);

                        for (BailModel bail : bailList) {

                            if(bail != null){
                                moduleValue.setText(bail.getEstateCode());
                                adresseValue.setText(bail.getADDRESS());
                                dateSignValue.setText(formatDate(bail.getDATESIGNATURE()));
                                dateEntreeSignValue.setText(formatDate(bail.getDATEDEBUT()));
                                surfaceValue.setText(bail.getSURFHABI()+"m²");
                                loyerValue.setText(bail.getMONTANTLOYER()+"€");
                                chargeValue.setText(bail.getMONTANTCHARGE()+"€");
                                garantieValue.setText(bail.getMONTANTDEPOT()+"€");
                            }else{
                                moduleValue.setText(getString(R.string.Mob_not_specified));
                                adresseValue.setText(getString(R.string.Mob_not_specified));
                                dateSignValue.setText(getString(R.string.Mob_not_specified));
                                dateEntreeSignValue.setText(getString(R.string.Mob_not_specified));
                                surfaceValue.setText(getString(R.string.Mob_not_specified));
                                loyerValue.setText(getString(R.string.Mob_not_specified));
                                chargeValue.setText(getString(R.string.Mob_not_specified));
                                garantieValue.setText(getString(R.string.Mob_not_specified));
                            }
                        }

                        imgTitle.setImageResource(R.drawable.parking_dark);

                        surfaceValue.setVisibility(View.GONE);
                        surfaceSeparator.setVisibility(View.GONE);
                        surfaceTitle.setVisibility(View.GONE);

                    }
                }else if (typeLog.equalsIgnoreCase("J")) {
                    // J mirrors G, differing only in getJardinBailList() and the Mob_jardin title.
                    EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_jardin));

                    if(contrat != null){
                        Log.i("Stat size: ", contrat.getSolde() + "");

                        if (BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getJardinBailList() != null) {
                            bailList.addAll(BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getJardinBailList());
                        }
                        // An empty list runs the loop once with null, which resets the fields.
                        if (bailList.isEmpty()) bailList.add(null);

                        for (BailModel bail : bailList) {
                            if(bail != null){
                                moduleValue.setText(bail.getEstateCode());
                                adresseValue.setText(bail.getADDRESS());
                                dateSignValue.setText(formatDate(bail.getDATESIGNATURE()));
                                dateEntreeSignValue.setText(formatDate(bail.getDATEDEBUT()));
                                surfaceValue.setText(bail.getSURFHABI()+"m²");
                                loyerValue.setText(bail.getMONTANTLOYER()+"€");
                                chargeValue.setText(bail.getMONTANTCHARGE()+"€");
                                garantieValue.setText(bail.getMONTANTDEPOT()+"€");
                            }else{
                                moduleValue.setText(getString(R.string.Mob_not_specified));
                                adresseValue.setText(getString(R.string.Mob_not_specified));
                                dateSignValue.setText(getString(R.string.Mob_not_specified));
                                dateEntreeSignValue.setText(getString(R.string.Mob_not_specified));
                                surfaceValue.setText(getString(R.string.Mob_not_specified));
                                loyerValue.setText(getString(R.string.Mob_not_specified));
                                chargeValue.setText(getString(R.string.Mob_not_specified));
                                garantieValue.setText(getString(R.string.Mob_not_specified));
                            }
                        }

                        imgTitle.setImageResource(R.drawable.parking_dark);

                        surfaceValue.setVisibility(View.GONE);
                        surfaceSeparator.setVisibility(View.GONE);
                        surfaceTitle.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}

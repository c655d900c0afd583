/*
 * Shows the charge-regularisation bulletins of the tenant's contracts: a spinner picks the
 * contract, a switch shows and changes the "RC" subscription, and a list offers each bulletin for
 * download. afterViews registers with the EventBus and fills the spinner. Each selection shows a
 * progress dialog and queues a subscription lookup tagged with TAG. The NetworkTaskStatus handler
 * for that tag dismisses the dialog, sets the switch and fills the list from
 * BraratorLocataireManager's avis echeance data at contratPosition. Tapping a bulletin asks for
 * storage permission, and the permission result starts the download.
 */
package fr.brarator.ligeris.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import fr.brarator.library.MultipartRequest;
import fr.brarator.library.utils.BraratorManager;
import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.adapters.EcheanceAdapter;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.ContractLeaseModel;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.models.File;
import fr.brarator.ligeris.models.OccupantSignataires;
import fr.brarator.ligeris.models.SubscriptionService;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
@EFragment(R.layout.fragment_my_maturity_notice)
public class MyRegulChargesNotice extends Fragment {

    /**
     * Sent with the lookup request and compared, ignoring case, with each event's destination, so
     * this screen reacts only to results addressed to it.
     */
    public static String TAG = MyRegulChargesNotice.class.getSimpleName();
    @ViewById(R.id.documents_maturity_notice_spinner)
    Spinner documentsSpinner;
    @ViewById(R.id.abonnement_avis_echeance)
    Switch subscriptionSwitch;
    @ViewById(R.id.list_avis_echeance)
    ListView echeanceList;
    /**
     * Created in onItemSelected and dismissed by the event handlers or after a failed lookup; it
     * stays null until a contract with a signatory list is selected.
     */
    ProgressDialog progressDialog;
    @ViewById(R.id.layoutAbonnementAvisEcheance)
    RelativeLayout subscriptionLayout;
    @ViewById(R.id.emptyElement)
    TextView emptyText;
    @ViewById(R.id.adapter_download_list_img)
    ImageView downloadImage;

    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 2;
    /**
     * Rebuilt on every download and holds only the contract id.
     */
    Map<String, String> params;
    /**
     * Mirrors the contract position stored in BraratorLocataireManager and is set in
     * onItemSelected; it indexes both the avis echeance list and the tenant's contracts.
     */
    private int contratPosition = 0;
    /**
     * Set to false just before the switch is flipped back after a cancel, so the listener call
     * caused by that flip skips the dialog and sets the flag back to true.
     */
    private boolean checkSwitchEnabled = true;
    /**
     * Holds the tapped row between the permission request and its result.
     */
    int selectedPosition = 0;


    /**
     * method to download a avis echeance file from service
     *
     * @param position
     */
    private void downloadAvisEcheance(int position) {

        /** preparing parameters */
        params = new HashMap<>();
        // The contract id comes from the manager's position, which onItemSelected keeps equal to
        // contratPosition. The file name is taken from the position-th file of that contract's
        // notice; for example, position 1 downloads the second file. The session and server ids
        // from BraratorManager go with the request, and the success handler receives the position
        // as text and the label bulletin_regul_charges.
        params.put("idContract", BraratorLocataireManager.getInstance()
                .getTenant().getContrats()
                .get(BraratorLocataireManager.getInstance().getContractPosition())
                .getId());

        /** execute download request */
        NetworkTasks.requestQueue(getContext()).add(new MultipartRequest(

                Constants.COMPANY_URL + "/ws/soap/getFileData?nameFile=" + BraratorLocataireManager.getInstance().getAvisEcheance()
                        .get(contratPosition).getFiles().get(position).getNom(), BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(),
                NetworkTasks.SuccessResponseForDownloadingGetFiledata(String.valueOf(position), getActivity(), "bulletin_regul_charges"),

                RequestHandler.errorListener(TAG),
                params, null, null));
    }

    /**
     * Runs once per created view: it registers with the bus, posts the tab title and sets the
     * spinner listener before initSpinner fills the spinner, so the listener is already in place
     * when the stored selection is applied.
     */
    @AfterViews
    public void afterViews() {

        /** if event bus is not registred register it */
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws when the same subscriber registers twice, and this method runs again
            // whenever the view is rebuilt.
            EventBus.getDefault().register(this);
        }

        /** post a change title event to main activity */
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_regul_charges));
        /** set change spinner item listner  */
        documentsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            /**
             * @param parent spinner parent
             * @param view selected view
             * @param position //position of selected item
             * @param id selected id
             */
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                /** set selected element's position to contractLeaser position */
                BraratorLocataireManager.getInstance().setContractPosition(position);
                // Both positions are updated before the lookup, so the later NetworkTaskStatus
                // handler reads the notice of this contract.
                contratPosition = position;

                try {
                    // Only a contract whose lease model has a signatory list triggers a lookup;
                    // otherwise nothing is shown or refreshed. The first signatory's tenant id is
                    // used, so an empty list or an out-of-range position throws into the catch
                    // below.
                    if (BraratorLocataireManager.getInstance().getContractLeaseModel()
                            .get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantSignataireList() != null) {

                        /** show progress bar fro element detail loading */


                        progressDialog = ProgressDialog.show(getContext(), "Veuillez patienter",
                                "Chargement...", true);

                        /** make network call request && call*/

                        String idLocataire = BraratorLocataireManager.getInstance()
                                .getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantSignataireList().get(0).getIDLOCATAIRE();


                        // "RC" picks the subscription kind for these bulletins, and TAG marks the
                        // answer for this fragment's handlers.
                        NetworkTasks.requestQueue(getContext()).add(NetworkTasks.getSubscriptionService(idLocataire, "RC", TAG));
                    }

                } catch (Exception e) {
                    // Any exception during the lookup is logged and ends the wait, so a failed
                    // selection leaves the screen unchanged.
                    e.printStackTrace();
                    if (progressDialog != null) progressDialog.dismiss();
                }


            }

            /**
             * @param parent selected view
             */
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Filling the spinner last means the item listener above already exists when the selection
        // is set.
        initSpinner();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews, so events stop reaching views that are being
        // released.
        EventBus.getDefault().unregister(this);
    }

    /** method to init spinner */
    public void initSpinner() {
        // The tenant's contracts are the items, and each one is shown through ContratModel's
        // toString, as ArrayAdapter does.
        ArrayAdapter<ContratModel> dataAdapter = new ArrayAdapter<ContratModel>(getContext(),
                R.layout.simple_spinner_item, BraratorLocataireManager.getInstance()
                .getTenant().getContrats());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        documentsSpinner.setAdapter(dataAdapter);
        // Restores the manager's stored contract position so the screen opens on the contract
        // chosen earlier.
        documentsSpinner.setSelection(BraratorLocataireManager.getInstance().getContractPosition());
    }


    /**
     * Event Reception DownlloadTask Done
     *
     * @param downloadTaskDone
     */
    @Subscribe
    public void onEvent(ApplicationEvents.DownloadTaskDone downloadTaskDone) {

        /** stop progress dialog*/
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone networkTaskDone) {
        // A failed lookup for this screen ends its wait.
        if (progressDialog != null && networkTaskDone.destination.equalsIgnoreCase(TAG)) progressDialog.dismiss();
    }

    /**
     * Networktask status event reception
     *
     * @param networkTaskStatus
     */
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskStatus networkTaskStatus) {

        /** stop the current progress dialog */
        if (progressDialog != null && networkTaskStatus.destination.equalsIgnoreCase(TAG)) progressDialog.dismiss();

        /** check if the event's destination is for current class */
        if (networkTaskStatus.destination.equalsIgnoreCase(TAG) && networkTaskStatus.status) {

            // The listener is removed first so that the setChecked calls below do not open the
            // confirmation dialog.
            subscriptionSwitch.setOnCheckedChangeListener(null);
            // The switch is set only when notice data exists, and an active value of "1" means
            // subscribed; with an empty list the switch keeps its previous state.
            if (BraratorLocataireManager.getInstance().getAvisEcheance().size() > 0) {
                if (BraratorLocataireManager.getInstance().getAvisEcheance().get(contratPosition).getContrats().getActive().equals("1")) {
                    subscriptionSwitch.setChecked(true);
                    subscriptionSwitch.setText("Activé");
                } else {
                    subscriptionSwitch.setText("Non activé");
                    subscriptionSwitch.setChecked(false);
                }
            }


            /** add a listner to change button state event */
            subscriptionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    // Turning the switch off asks to unsubscribe and turning it on asks to
                    // subscribe; the switch already shows the new state when this runs.
                    String message = "";
                    if (!isChecked) {
                        message =
                                "Voulez-vous vous désabonner aux bulletins de régularisation des charges ? Vos bulletins de régularisation des charges vous seront envoyés par courrier.";
                    } else {
                        message =
                                "Voulez-vous vous abonner aux bulletins de régularisation des charges ? Vos bulletins de régularisation des charges ne seront plus envoyés par courrier et vous recevrez un mail dès mise à disposition dans votre espace client.";
                    }


                    // Each flip made by the user shows the dialog. For example, the user turns the
                    // switch off and taps Annuler: checkSwitchEnabled becomes false, and
                    // setChecked(true) calls this listener with isChecked true, which only resets
                    // the flag, so no second dialog appears.
                    if (checkSwitchEnabled) {

                        new MaterialDialog.Builder(getActivity())
                                .title("")
                                .content(message)
                                .positiveText("Ok")
                                .negativeText("Annuler")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The update request uses the selected contract.
                                        ContratModel contractLeaseModel = BraratorLocataireManager.getInstance().getTenant().getContrats().get(contratPosition);

                                        // Sends "1" when the switch is turned on and "0" when it
                                        // is turned off, for "RC" and the selected contract's id;
                                        // only the switch text changes here, since its checked
                                        // state already matches.
                                        NetworkTasks.requestQueue(getContext()).add(NetworkTasks.updateSubscriptionService(contractLeaseModel.getId(), "RC", isChecked ? "1" : "0"));
                                        dialog.dismiss();
                                        subscriptionSwitch.setText(isChecked ? "Activé" : "Non Activé");
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Cleared before setChecked because that call reenters the
                                        // listener synchronously.
                                        checkSwitchEnabled = false;
                                        subscriptionSwitch.setChecked(!isChecked);
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        checkSwitchEnabled = true;
                    }
                }
            });

            // Three cases follow: no notice data at all, a notice with no file list, and a notice
            // with files.
            if (BraratorLocataireManager.getInstance().getAvisEcheance().size() > 0) {
                // The download image is hidden and the list emptied when the selected contract has
                // no files.
                if (BraratorLocataireManager.getInstance().getAvisEcheance().get(contratPosition).getFiles() == null) {
                    downloadImage.setVisibility(View.GONE);
                    echeanceList.setAdapter(new EcheanceAdapter(getActivity(), new ArrayList<File>(), MyDocumentFragment.DocumentType.REGULATION));
                    emptyText.setVisibility(View.VISIBLE);
                }

                // The adapter wraps the selected contract's file list, and its count decides
                // whether the empty message shows.
                if (BraratorLocataireManager.getInstance().getAvisEcheance().get(contratPosition).getFiles() != null) {
                    /** creation et affectation de la liste des echeance files */
                    EcheanceAdapter echeanceAdapter = new EcheanceAdapter(getActivity(), BraratorLocataireManager.getInstance().getAvisEcheance()
                            .get(contratPosition).getFiles(), MyDocumentFragment.DocumentType.REGULATION);
                    echeanceList.setAdapter(echeanceAdapter);
                    // A tap only records its row and asks for permission; the download starts in
                    // onRequestPermissionsResult, which arrives after this handler returns, so
                    // selectedPosition is already set by then.
                    echeanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            /** request storage permission*/

                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);

                            /** remember the position to download once permission is granted */
                            selectedPosition = position;


                        }
                    });

                    /** managing empty list*/

                    if (echeanceAdapter.getCount() == 0) {
                        // An empty file list shows the text meant for regularisation notices.
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(R.string.Mob_my_regul_notice_empty);
                    } else {
                        emptyText.setVisibility(View.GONE);
                    }
                }

            } else {
                /** creation et affectation de la liste des echeance files */
                EcheanceAdapter echeanceAdapter = new EcheanceAdapter(getActivity(), new ArrayList<File>(), MyDocumentFragment.DocumentType.REGULATION);
                // With no notice data the adapter gets an empty list, and taps are handled as in
                // the branch above.
                echeanceList.setAdapter(echeanceAdapter);
                echeanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        /** request storage permission*/

                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);

                        /** remember the position to download once permission is granted */
                        selectedPosition = position;

                    }
                });

                /** managing empty list*/

                if (echeanceAdapter.getCount() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
            }


        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * use to handle STORAGE permission result
     *
     * @param requestCode  request code ( we chose 2  for STORAGE permission )
     * @param permissions  permission
     * @param grantResults grant permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only REQUEST_STORAGE is handled.
            case REQUEST_STORAGE:
                // Permission is checked again with checkSelfPermission rather than read from
                // grantResults. When granted, the dialog created on contract selection is shown
                // again and the remembered row is downloaded.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    progressDialog.show();

                    downloadAvisEcheance(selectedPosition);
                } else {
                    // A refusal shows only a toast; the row stays remembered until another row is
                    // tapped.
                    Toast.makeText(getContext(), "Autorisation nécessaire!",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}

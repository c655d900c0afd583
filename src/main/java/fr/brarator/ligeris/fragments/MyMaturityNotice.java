/*
 * Lists the maturity notice files for the tenant's selected contract, offers a switch for
 * electronic delivery of those notices, and downloads a file when its row is tapped. afterViews
 * registers on the EventBus and sets the contract spinner listener; initSpinner then selects the
 * stored contract, which shows a progress dialog and queues a subscription lookup tagged with TAG.
 * A successful NetworkTaskStatus for TAG rebuilds the switch and the file list from the notice
 * data held by BraratorLocataireManager, and the other events only dismiss the dialog. A tap asks
 * for storage permission, and the grant callback downloads the remembered row. contratPosition
 * indexes both the tenant's contracts and the notice list, so one index is used for both.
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
import com.android.volley.RequestQueue;

import fr.brarator.library.MultipartRequest;
import fr.brarator.library.utils.BraratorManager;
import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.adapters.EcheanceAdapter;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.models.File;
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

@EFragment(R.layout.fragment_my_maturity_notice)
public class MyMaturityNotice extends Fragment {
    /**
     * Matched in onRequestPermissionsResult; Fragment.requestPermissions sends the answer to this
     * fragment.
     */
    private static final int REQUEST_STORAGE = 2;
    public static String TAG = MyMaturityNotice.class.getSimpleName();
    /**
     * Copy of the spinner position, kept alongside the singleton's contract position; it stays 0
     * until the first selection.
     */
    private int contratPosition = 0;
    /**
     * Row tapped last, kept across the permission request so the callback knows which file to
     * fetch.
     */
    int selectedFilePosition = 0;
    @ViewById(R.id.list_avis_echeance)
    ListView echeanceList;

    @ViewById(R.id.abonnement_avis_echeance)
    Switch subscriptionSwitch;

    @ViewById(R.id.layoutAbonnementAvisEcheance)
    RelativeLayout subscriptionLayout;

    @ViewById(R.id.documents_maturity_notice_spinner)
    Spinner documentsSpinner;

    @ViewById(R.id.emptyElement)
    TextView emptyView;

    @ViewById(R.id.adapter_download_list_img)
    ImageView downloadListImage;

    /**
     * Created on contract selection and reused; the grant callback calls show() on this same
     * instance.
     */
    ProgressDialog progressDialog;
    Map<String, String> requestParams;

    /**
     * The contract id comes from the singleton's contract position, and the file name comes from
     * notice entry contratPosition, file index position. The request carries the session id and
     * server id from BraratorManager, and its success handler receives the position as a string
     * plus the "avis_echeance" label.
     */
    private void downloadAvisEcheance(int position) {
        requestParams = new HashMap<>();
        ContratModel contrat = BraratorLocataireManager.getInstance().getTenant().getContrats()
                .get(BraratorLocataireManager.getInstance().getContractPosition());
        requestParams.put("idContract", contrat.getId());

        RequestQueue queue = NetworkTasks.requestQueue(getContext());
        // The file name is appended to the query string as stored, without encoding.
        String mUrl = Constants.COMPANY_URL + "/ws/soap/getFileData?nameFile=" +
                BraratorLocataireManager.getInstance().getAvisEcheance().get(contratPosition)
                        .getFiles().get(position)
                        .getNom();

        BraratorManager instance = BraratorManager.getInstance();
        String PHPSESSID = instance.getPhpSessId();
        String serverId = instance.getServerId();

        MultipartRequest mRequest = new MultipartRequest(mUrl, PHPSESSID, serverId,
                NetworkTasks.SuccessResponseForDownloadingGetFiledata(String.valueOf(position),
                        getActivity(), "avis_echeance"),
                RequestHandler.errorListener(TAG), requestParams,
                null, null);

        queue.add(mRequest);
    }

    @AfterViews
    public void afterViews() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_maturity_notice));

        // Set before initSpinner so the selection made there reaches this listener and starts the
        // first lookup.
        documentsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BraratorLocataireManager.getInstance().setContractPosition(position);
                contratPosition = position;
                try {
                    // A lookup is sent only when the lease at this position has an occupant
                    // signatory list; it uses the first signatory's id and the "DRN" flow type
                    // that the update also sends. Any exception, such as an index past the end of
                    // a list, is printed and the dialog closed.
                    if (BraratorLocataireManager.getInstance().getContractLeaseModel()
                            .get(BraratorLocataireManager.getInstance().getContractPosition())
                            .getOccupantSignataireList() != null) {
                        progressDialog = ProgressDialog.show(getContext(), "Veuillez patienter",
                                "Chargement...", true);
                        String locataire_id = BraratorLocataireManager.getInstance().getContractLeaseModel()
                                .get(BraratorLocataireManager.getInstance().getContractPosition())
                                .getOccupantSignataireList().get(0).getIDLOCATAIRE();
                        String typeFlux = "DRN";
                        RequestQueue queue = NetworkTasks.requestQueue(getContext());

                        queue.add(NetworkTasks.getSubscriptionService(locataire_id, typeFlux, TAG));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null) progressDialog.dismiss();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        initSpinner();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The spinner shows the tenant's contracts through their toString, and its selection is
     * restored from the singleton's stored contract position.
     */
    public void initSpinner() {
        ArrayAdapter adapter = new ArrayAdapter<>(
                getContext(),
                R.layout.simple_spinner_item,
                BraratorLocataireManager.getInstance().getTenant().getContrats());

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        documentsSpinner.setAdapter(adapter);
        documentsSpinner.setSelection(BraratorLocataireManager.getInstance().getContractPosition());
    }

    @Subscribe
    public void onEvent(ApplicationEvents.DownloadTaskDone msg) {
        // Any download completion closes the dialog, whichever screen started the download.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone msg) {
        // A failed lookup for this screen ends its wait.
        if (progressDialog != null && msg.destination.equalsIgnoreCase(TAG)) progressDialog.dismiss();
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskStatus msg) {
        // The dialog is dismissed for every status event addressed to this screen, whatever its
        // result.
        if (progressDialog != null && msg.destination.equalsIgnoreCase(TAG)) progressDialog.dismiss();

        // The listener is removed before setChecked so the programmatic change does not open the
        // confirmation dialog, then set again below.
        if (msg.destination.equalsIgnoreCase(MyMaturityNotice.TAG) && msg.status) {
            subscriptionSwitch.setOnCheckedChangeListener(null);
            if (BraratorLocataireManager.getInstance().getAvisEcheance().size() > 0) {
                // An active value of "1" means subscribed, matching the "1"/"0" sent on update.
                if (BraratorLocataireManager.getInstance().getAvisEcheance().get(contratPosition)
                        .getContrats().getActive().equals("1")) {
                    subscriptionSwitch.setChecked(true);
                    subscriptionSwitch.setText("Activé");
                } else {
                    subscriptionSwitch.setText("Non activé");
                    subscriptionSwitch.setChecked(false);
                }
            }

            // Each user toggle asks for confirmation: OK sends the update and Cancel flips the
            // switch back.
            subscriptionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String message = isChecked ? "Voulez-vous vous abonner aux avis d'échéance électroniques ? Vos avis d’échéance ne seront plus envoyés par courrier et vous recevrez un mail dès mise à disposition dans votre espace client." :
                            "Voulez-vous vous désabonner des avis d'échéance électroniques ? Vos avis d'échéance vous seront envoyés par courrier.";
                    // Kept so the cancel handler can reattach this same listener after undoing the
                    // toggle.
                    final CompoundButton.OnCheckedChangeListener listener = this;

                        new MaterialDialog.Builder(getActivity())
                                .title("")
                                .content(message)
                                .positiveText("Ok")
                                .negativeText("Annuler")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,@NonNull DialogAction which) {
                                        // The update targets the contract the spinner shows.
                                        ContratModel contrat = BraratorLocataireManager.getInstance().getTenant().getContrats().get(contratPosition);
                                            RequestQueue queue = NetworkTasks.requestQueue(getContext());
                                            // The label changes right away, without waiting for
                                            // the server's answer to the update.
                                            queue.add(NetworkTasks.updateSubscriptionService(
                                                    contrat.getId(), "DRN", isChecked ? "1" : "0"));

                                        dialog.dismiss();
                                        subscriptionSwitch.setText(isChecked ? "Activé" : "Non Activé");
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,@NonNull DialogAction which) {
                                        // Puts the switch back without asking again.
                                        buttonView.setOnCheckedChangeListener(null);
                                        buttonView.setChecked(!isChecked);
                                        buttonView.setOnCheckedChangeListener(listener);
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                }
            });

            // When the selected contract has no file list, the download icon is hidden and the
            // list is emptied.
            if(BraratorLocataireManager.getInstance().getAvisEcheance().size() > 0){
                if (BraratorLocataireManager.getInstance().getAvisEcheance().
                        get(contratPosition).getFiles() == null) {
                    downloadListImage.setVisibility(View.GONE);
                    echeanceList.setAdapter(new EcheanceAdapter(getActivity(), new ArrayList<File>(), MyDocumentFragment.DocumentType.ECHEANCE));
                    emptyView.setVisibility(View.VISIBLE);
                }

                // A non-null file list gets an adapter and tap handling, and the empty view
                // follows the row count, so an empty list still shows it.
                if (BraratorLocataireManager.getInstance().getAvisEcheance().get(contratPosition)
                        .getFiles() != null) {
                    EcheanceAdapter echeanceAdapter = new EcheanceAdapter(getActivity(),
                            BraratorLocataireManager.getInstance().getAvisEcheance().get(contratPosition)
                                    .getFiles(),
                            MyDocumentFragment.DocumentType.ECHEANCE);

                    echeanceList.setAdapter(echeanceAdapter);
                    echeanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Each tap asks for the permission, even when it is already granted;
                            // the download itself only starts in onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_STORAGE);
                            selectedFilePosition = position;
                        }
                    });

                    if (echeanceAdapter.getCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    else{
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
            else {
                // With no notice data at all, an empty adapter is installed, so the empty view is
                // shown.
                final EcheanceAdapter echeanceAdapter = new EcheanceAdapter(getActivity(),
                        new ArrayList<File>(),
                        MyDocumentFragment.DocumentType.ECHEANCE);

                echeanceList.setAdapter(echeanceAdapter);
                echeanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_STORAGE);
                        selectedFilePosition = position;
                    }
                });

                if (echeanceAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                else{
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull  String[] permissions,
                                           @NonNull int[] grantResults) {
        // Access is checked again with checkSelfPermission instead of reading grantResults. When
        // granted, the dialog is shown again and the remembered row is downloaded; otherwise only
        // a toast appears.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_STORAGE:
                if(ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    progressDialog.show();
                    downloadAvisEcheance(selectedFilePosition);
                }
                else {
                    Toast.makeText(getContext(), "Autorisation nécessaire!", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
}

/*
 * Shows the rent balance and payment mode of the selected contract, the payments in progress, and
 * a pay button when money is owed. afterViews reads the preselected position, registers on the
 * event bus and builds the contract spinner. Each spinner selection stores the position in
 * BraratorLocataireManager, requests the current payments and redraws the balance.
 * showCurrentPayments draws the payment lines from the manager's list, once at setup and again
 * whenever a NetworkTaskDone addressed to TAG arrives. The pay button opens the payment dialog
 * only when the device is online.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import fr.brarator.ligeris.R;
import fr.brarator.ligeris.adapters.AttachementArrayAdapter;
import fr.brarator.ligeris.dialogs.PaymentDialog_;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.models.CurrentPayement;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.NetworkUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.mon_loyer_fragment)
public class MonLoyerFragment extends Fragment {

    /**
     * Set twice by the spinner listener: first from the payment mode, then overwritten by the sign
     * of the balance.
     */
    private boolean showPayBtn = false;

    @ViewById(R.id.monLoyerRootLayout)
    public RelativeLayout rootLayout;
    @ViewById(R.id.contratSpinner)
    public AppCompatSpinner contratSpinner;
    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;
    @ViewById(R.id.debitValue)
    public TextView debitValue;
    @ViewById(R.id.balanceLabel)
    public TextView balanceLabel;
    @ViewById(R.id.paymentMode)
    public TextView paymentMode;
    @ViewById(R.id.payment_btn)
    public Button payment_btn;
    @ViewById(R.id.current_payment_list)
    ListView currentPaymentList;
    @ViewById(R.id.payment_status)
    TextView paymentStatus;
    /**
     * Static id of the contract at the shared position, refreshed each time afterViews gets past
     * its guard.
     */
    public static String idContrat;
    /**
     * onEvent compares reply destinations against this string, ignoring case.
     */
    public static String TAG = "MonLoyerFragment";

    /**
     * Lines shown in the payments list, rebuilt from scratch on every call to showCurrentPayments.
     */
    private ArrayList<String> listCurrentPayement;
    private ContratModel currentContract;
    public String spinnerPosition;


    @AfterViews
    public void afterViews() {

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            spinnerPosition = bundle.getString("spinnerPosition");
        }

        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_rent_title));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (BraratorLocataireManager.getInstance().getTenant() != null && BraratorLocataireManager.getInstance().getTenant().getContrats() != null && BraratorLocataireManager.getInstance().getTenant().getContrats().size() > 0) {
            ArrayList<ContratModel> arraySelect = new ArrayList<>(BraratorLocataireManager.getInstance().getTenant().getContrats());
            Log.i("listlist", "" + arraySelect);
            ArrayAdapter<ContratModel> contractAdapter = new ArrayAdapter<ContratModel>(getContext(), R.layout.simple_spinner_item, arraySelect);
            contractAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contratSpinner.setAdapter(contractAdapter);
            // The "spinnerPosition" argument is parsed as a decimal index into the contract list.
            contratSpinner.setSelection(Integer.parseInt(spinnerPosition));

            contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Storing the position first lets other readers of the manager see the newly
                    // chosen contract.
                    BraratorLocataireManager.getInstance().setContractPosition(position);
                    currentContract = BraratorLocataireManager.getInstance().getTenant().getContrats().get(position);
                    // The payments in progress of this contract are read; they show on arrival.
                    NetworkTasks.requestQueue(getContext()).add(NetworkTasks.getCurrentPayementRequest());
                    // Mode "P" is shown as automatic debiting; any other or missing mode shows as
                    // monthly payment. The showPayBtn value set here is only provisional.
                    if (currentContract.getPaymentMode() != null && currentContract.getPaymentMode().equals("P")) {
                        paymentMode.setText(R.string.Mob_automatic_debiting);
                        showPayBtn = false;
                    } else {
                        paymentMode.setText(R.string.Mob_monthly_payment);
                        showPayBtn = true;
                    }
                    // The balance string is parsed as a float, and its sign picks one of three
                    // displays; that branch alone decides the final showPayBtn.
                    Float solde = Float.parseFloat(currentContract.getSolde());

                    if (solde < 0) {
                        // A balance of "-12.5" gives 12.5, formatted to "12.50" under a
                        // dot-decimal locale and then "12,50€", shown in red with the pay button.
                        Float amount = -(solde);
                        balanceLabel.setText(R.string.Mob_debit_sold);
                        balanceLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
                        debitValue.setText(String.format("%.02f", amount).replace(".", ",") + "€");
                        debitValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));

                        showPayBtn = true;

                    } else if (solde > 0) {
                        balanceLabel.setText(R.string.Mob_credit_sold);
                        balanceLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                        // A balance of "30" shows as "30,00€" in green, with the button hidden.
                        debitValue.setText(String.format("%.02f", solde).replace(".", ",") + "€");
                        debitValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));

                        showPayBtn = false;
                    } else {
                        // A zero balance shows only its label, with an empty value, in the primary
                        // colour.
                        balanceLabel.setText(R.string.Mob_zero_sold);
                        balanceLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_colorPrimary_custom));
                        debitValue.setText("");
                        debitValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_colorPrimary_custom));

                        showPayBtn = false;

                    }
                    // GONE, rather than INVISIBLE, also removes the button's space from the
                    // layout.
                    if (showPayBtn) {
                        payment_btn.setVisibility(View.VISIBLE);
                    } else {
                        payment_btn.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

        }

        // With no tenant or no contract there is no payment to show.
        if (BraratorLocataireManager.getInstance().getTenant() == null || BraratorLocataireManager.getInstance().getTenant().getContrats() == null || BraratorLocataireManager.getInstance().getTenant().getContrats().size() == 0)
            return;
        // Read from the shared position rather than the spinner, so it reflects the last stored
        // choice.
        idContrat = BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId();
        // Draws whatever the manager already holds; replies to later requests redraw through
        // onEvent.
        showCurrentPayments();
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        // Only replies addressed to this screen refresh the list, which is re-read from the
        // manager at that moment.
        if (event.destination.equalsIgnoreCase(TAG)) {
            showCurrentPayments();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded registration in afterViews.
        EventBus.getDefault().unregister(this);
    }

    private void showCurrentPayments() {
        ArrayList<CurrentPayement> listCurrentPayementsCount = BraratorLocataireManager.getInstance().getCurrentPayementModel();

        // A null or empty list falls through to listEmpty.
        if (listCurrentPayementsCount != null && listCurrentPayementsCount.size() > 0) {
            int arrayPayementsize = listCurrentPayementsCount.size();
            currentPaymentList.setVisibility(View.VISIBLE);

            listCurrentPayement = new ArrayList<>();

            for (int i = 0; i < arrayPayementsize; i++) {


                String montantConv = listCurrentPayementsCount.get(i).getMontant();

                // Amount is given in cents
                Float amount = Float.parseFloat(montantConv) / 100;

                // For example "1550" gives 15.5, then "15.50" under a dot-decimal locale; unlike
                // the balance, no comma replacement is done here.
                String montant = String.format("%.2f", amount);

                String paymentText = formatDate(listCurrentPayementsCount.get(i).getDate()) + " : un paiement de " + montant + "€ est en cours de traitement";


                listCurrentPayement.add(paymentText);
                // The adapter is rebuilt and set on every pass, so after the last pass the list
                // shows every collected line.
                AttachementArrayAdapter mArrayAdapter = new AttachementArrayAdapter(getContext(), R.layout.payment_current_list_adapter, listCurrentPayement);
                currentPaymentList.setAdapter(mArrayAdapter);
                currentPaymentList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent ev) {
                        // Stopping the parent from intercepting lets the list scroll inside a
                        // scrolling parent; returning false leaves the touch for the list itself
                        // to handle.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
            }
        } else {
            // A null or empty list: no payment in progress.
            listEmpty();
        }
    }

    /**
     * Expects year, month and day at fixed offsets as in yyyy-MM-dd, rearranges them to dd/MM/yyyy
     * and drops anything after the tenth character; a string shorter than ten characters makes
     * substring throw.
     */
    private static String formatDate(String date) {
        String year;
        String month;
        String day;
        year = date.substring(0, 4);
        month = date.substring(5, 7);
        day = date.substring(8, 10);

        return day + "/" + month + "/" + year;
    }


    @Click(R.id.payment_btn)
    public void paymentBtnClicked() {

        // When offline, a snackbar on the root layout is shown instead of the dialog.
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            PaymentDialog_ paymentDialog = new PaymentDialog_();
            // The tag names the dialog within the fragment manager.
            paymentDialog.show(getFragmentManager(), "paymentDialog");
        } else {
            NetworkUtils.showNetworkSnackBar(rootLayout);
        }

    }


    /**
     * Shows the status view with empty text and hides the list.
     */
    private void listEmpty() {
        paymentStatus.setVisibility(View.VISIBLE);
        paymentStatus.setText("");
        currentPaymentList.setVisibility(View.GONE);
    }

}

/*
 * Payment dialog that fetches the amount due and any pending payments, shows them, and on Pay
 * opens the returned payment page in a WebView. Work is driven by EventBus: afterViews queues
 * network requests, and the results come back through the onEvent handlers, which fill the fields.
 * Pay stores the amount in cents and sends it with the contract id saved by the current-payment
 * handler. That handler must therefore run first. The dialog registers on the bus in onViewCreated
 * and unregisters in onDestroy.
 */
package fr.brarator.ligeris.dialogs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.adapters.AttachementArrayAdapter;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.fragments.LoginFragment;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.models.CurrentPayement;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.payment_dialog)
public class PaymentDialog extends DialogFragment {

    /**
     * Destination name that NetworkTaskDone events must carry for this dialog to render them as
     * the payment page.
     */
    public static String TAG ="PaymentDialog";

    @ViewById(R.id.cancel)
    Button cancelButton;

    @ViewById(R.id.pay)
    Button payButton;

    @ViewById(R.id.ed_montant)
    EditText amountField ;


    @ViewById(R.id.waiting_for_payment)
    ProgressBar waitingProgressBar;

    @ViewById(R.id.payment_status)
    TextView paymentStatusView;

    @ViewById(R.id.payment_layout)
    RelativeLayout paymentLayout ;

    @ViewById(R.id.payment_webView)
    WebView paymentWebView;

    @ViewById(R.id.current_payment_list)
    ListView currentPaymentList;


    ArrayList<CurrentPayement>currentPayments = new ArrayList<CurrentPayement>();;


    private ArrayList<String> listCurrentPayement;

    private String amount ;

    private String contractID;
    public static String idContrat;

    /**
     * Expects the year at characters 0-3, the month at 5-6 and the day at 8-9, and returns them as
     * day/month/year. Input shorter than 10 characters throws StringIndexOutOfBoundsException.
     */
    private static String formatDate(String date){

        String year , month,day;
        year = date.substring(0,4);
        month = date.substring(5,7);
        day= date.substring(8,10);
        return day + "/" +month + "/" + year;


    }

    @AfterViews
    public void afterViews(){

        // A transparent window background leaves only the layout's own drawing visible around the
        // dialog content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

       RequestQueue queue = NetworkTasks.requestQueue(getContext());

         queue = NetworkTasks.requestQueue(getContext());


        // Both requests run asynchronously; the screen is filled only when the matching result
        // events reach the handlers below.
        queue.add(NetworkTasks.getCurrentPayementRequest());
        queue.add(NetworkTasks.getCurrentPayment());



    }


    /**
     * Swaps the amount form for the WebView and renders the HTML received from the network. Any
     * exception here is swallowed, so the dialog may show an empty WebView.
     */
    private void sendPaymentRequest(String data){

        try {
            this.setCancelable(true);
            paymentWebView.setVisibility(View.VISIBLE);
            paymentLayout.setVisibility(View.GONE);

            // JavaScript must be on, because every finished page gets a call to its redirect()
            // function injected.
            paymentWebView.getSettings().setJavaScriptEnabled(true);

            paymentWebView.setWebViewClient( new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    view.loadUrl("javascript:redirect();");
                }
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load every navigation itself instead of
                    // handing it to another app.
                    return false;
                }
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // As soon as a navigation starts to any URL beginning with COMPANY_URL, the
                    // dialog closes, which ends the payment flow.
                    if(url.startsWith(Constants.COMPANY_URL))
                        dismiss();
                }
            });


            // The HTML string is loaded directly, not from a URL, so relative links in it have no
            // base address.
            paymentWebView.loadData(data, "text/html","utf-8");
        }
        catch(Exception e ){
        }



    }

    @Click(R.id.cancel)
    public void cancelCLicked (){
        dismiss();
    }

    /**
     * Worked example: an Amount of "-125.50" fails the > 0 test and shows as "125,50€"; any
     * positive amount shows "0,00 €". Amount must parse as a float, or Float.valueOf throws.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.GetCurrentPaymentTaskDone event){

        waitingProgressBar.setVisibility(View.INVISIBLE);
        amountField.setVisibility(View.VISIBLE);
        amount = event.Amount;
        // The contract id comes from the tenant's contract at the selected position, and
        // payCLicked later sends it.
        contractID = BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId();
        if(Float.valueOf(event.Amount) > 0 )
            amountField.setText("0,00" + " \u20ac");
        else
            amountField.setText(event.Amount.replace("-","").replace(".",",") + "\u20ac");

        // Both a null value and the literal text "null" count as no pending payment.
        if(event.currentPayment == null || (event.currentPayment != null && event.currentPayment.equals("null")) ) {
            paymentStatusView.setVisibility(View.VISIBLE);
            currentPaymentList.setVisibility(View.GONE);
            paymentStatusView.setText(R.string.Mob_no_current_payment);
            currentPaymentList.setEmptyView(paymentStatusView);
        }else{
               idContrat = BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId();
               ArrayList<CurrentPayement> currentPayement = BraratorLocataireManager.getInstance().getCurrentPayementModel();
                if(currentPayement != null) {
                    int currentPayementlength = currentPayement.size();

                    listCurrentPayement = new ArrayList<String>();

                    for (int i = 0; i < currentPayementlength; i++) {

                        String montant = currentPayement.get(i).getMontant();


                        // Montant is taken as cents: "12550" becomes 125.50, printed with the
                        // default locale's decimal separator.
                        String mFormat = String.format("%.2f", Float.parseFloat(montant)/100 );
                        String date = formatDate(currentPayement.get(i).getDate()) + " : un paiement de " + mFormat + "\u20ac est en cours de traitement";
                        listCurrentPayement.add(date);

                        AttachementArrayAdapter adapterAttachement = new AttachementArrayAdapter(
                                getContext(), R.layout.payment_current_list_adapter, listCurrentPayement);

                        currentPaymentList.setAdapter(adapterAttachement);
                        // Asking the parent not to intercept lets this list scroll inside a
                        // scrolling parent; returning false leaves normal list handling in place.
                        currentPaymentList.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {

                                // Disallow the touch request for parent scroll on touch of child view
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                return false;
                            }
                        });
                    }
                }else{
                    paymentStatusView.setVisibility(View.VISIBLE);
                    currentPaymentList.setVisibility(View.GONE);
                    paymentStatusView.setText(R.string.Mob_no_current_payment);
                    currentPaymentList.setEmptyView(paymentStatusView);
                }

        }

    }
    @Subscribe
    public void onEvent(ApplicationEvents.GetExpirationSessionTaskDone event) {
        // Only the exact message "isLogged_999" (case ignored) triggers logout: a toast, closing
        // the dialog, swapping in the login screen and hiding the dashboard toolbar.
        if (event.msg.equalsIgnoreCase("isLogged_999")) {
            Toast.makeText(getContext(),"Votre session a expiré veuillez vous reconnecter",Toast.LENGTH_LONG).show();
            dismiss();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frameContainer, LoginFragment.newInstance());
            // Allowing state loss lets the swap commit even if the activity has already saved its
            // state.
            fragmentTransaction.commitAllowingStateLoss();
            DashboardActivity.mToolbar.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent (ApplicationEvents.NetworkTaskDone event){

        // Events for other destinations are ignored, so each screen only renders its own
        // responses.
        if(event.destination.equalsIgnoreCase(TAG) ){
            sendPaymentRequest(event.msg);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The guard stops a second registration when the view is recreated, which EventBus would
        // reject with an exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated; events after this point no longer reach the
        // dialog.
        EventBus.getDefault().unregister(this);
    }

    @Click(R.id.pay)
    public void payCLicked (){
        RequestQueue queue = NetworkTasks.requestQueue(getContext());
        // Worked example: "125,50 €" loses the euro sign and gets a point, giving "125.50 "
        // (parseFloat trims the space). Times 100 gives 12550.0, which the "#0.##" pattern prints
        // as "12550".
        if (!TextUtils.isEmpty(amountField.getText().toString())) {
            amount = amountField.getText().toString().replace("\u20ac", "");
            amount = amount.replace(",", ".");

           float amountWithoutPoint= Float.parseFloat(amount);

            float amountSent = amountWithoutPoint * 100;

            DecimalFormat df = (DecimalFormat)DecimalFormat.getInstance();
            df.applyPattern("#0.##");

           amount = df.format(amountSent);
            // contractID is set only by the current-payment handler; the payment page comes back
            // as a NetworkTaskDone addressed to TAG and is shown by sendPaymentRequest.
            queue.add(NetworkTasks.getPaymentURL(contractID, amount));
        }
    }



}

/*
 * Runs the tenant dashboard. It shows the chosen contract's balance and payment mode, the tenant's
 * name and avatar, and buttons that open other screens by posting ApplicationEvents.ChangeFragment
 * on EventBus. afterViews registers for events and calls loadData, which queues a network request
 * for each piece of reference data the BraratorLocataireManager singleton does not hold. initView
 * builds the screen either at once, when the tenant is cached, or when a successful
 * NetworkTaskStatus event arrives. A contract chosen in the spinner is stored in shared
 * preferences and in the manager, and initPaymentBtn then reads that contract to set the balance
 * text and the pay button's visibility.
 */
package fr.brarator.ligeris.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.dialogs.PaymentDialog_;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.models.PoiModel;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.Constants;
import fr.brarator.ligeris.utils.Logr;
import fr.brarator.ligeris.utils.NetworkUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.util.TextUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_dashboard)
public class DashboardFragment extends Fragment {


    /**
     * Also used as the routing key for events: each onEvent handler ignores events whose
     * destination does not equal TAG, compared ignoring case.
     */
    public static String TAG = DashboardFragment.class.getSimpleName();

    /**
     * Static, so every instance shares it; initPaymentBtn overwrites it with the id of the
     * contract it has just read.
     */
    public static String idContrat;
    private Animation slideBottom;

    /**
     * Lists the tenant's contracts; selecting one re-runs initPaymentBtn for that contract.
     */
    @ViewById(R.id.contratSpinner)
    public AppCompatSpinner contratSpinner;

    @ViewById(R.id.balance)
    public TextView balance;

    /**
     * Text and colour are set by initPaymentBtn: red for a debit, green for a credit, empty for
     * zero.
     */
    @ViewById(R.id.balance_value)
    public TextView balanceValue;

    @ViewById(R.id.numContrat)
    public TextView numContrat;

    @ViewById(R.id.userName)
    public TextView userName;

    @ViewById(R.id.userImg)
    public ImageView userImg;

    @ViewById(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;

    /**
     * Made invisible by loadData while data loads, and visible again by initView.
     */
    @ViewById(R.id.payment_layout)
    public RelativeLayout paymentLayout;

    @ViewById(R.id.containerLayout)
    public RelativeLayout containerLayout;

    @ViewById(R.id.payment_title)
    public TextView paymentTitle;

    @ViewById(R.id.socity_btn)
    public Button btn_Socom;

    @ViewById(R.id.payment_btn)
    public Button payment_btn;

    /**
     * Shown by loadData and hidden either by initView or by a NetworkTaskDone event for this TAG.
     */
    @ViewById(R.id.dash_progress)
    public LinearLayout dashProgress;

    /**
     * Last index reported by the spinner listener; it stays 0 until a selection event arrives and
     * is passed as text to the folder screen.
     */
    public int positionSpinner;
    public String positionSpinnerST;

   /**
    * Name of the preferences file where the listener stores the index under the key
    * "spinnerPosition".
    */
   String preferenceName = "my_preference";
    SharedPreferences preferences;


   /**
    * Recomputed on every initPaymentBtn call; only its final value decides whether payment_btn is
    * shown.
    */
   private boolean showPayBtn = false;


    /**
     * Static queue assigned each time the pay button is pressed while online.
     */
    public static RequestQueue requestQueueCurrentPayment;
    /**
     * Assigned in onCreate, which runs before views are injected and afterViews fires, so loadData
     * can rely on it.
     */
    private BraratorLocataireManager braratorManager;


    public Button viewPoi ;
    ArrayList<PoiModel> poiList;




    /**
     * Builds a fixed list of eight points of interest, each with a title, a description and
     * coordinates held as strings. It stores the list in poiList and returns it; afterViews
     * ignores the return value and keeps only the field.
     */
    private ArrayList<PoiModel> initContactData() {
        String description1="Kinofilme, Kinotrailer, 3D Kino &amp; das aktuelle Filmprogramm, sowie Infos zu Events &amp; Stars finden Sie bei Ihrem Kino – Cinestar: So macht Kino Spaß!";
        String description3="Informationen zu diesem Thema erhalten Sie in der Virtuellen Verwaltung der Landeshauptstadt Mainz.";
        String description4="Im BAUHAUS Mainz erhalten Sie alles was Sie brauchen, wenn's gut werden muss!" +
                " Rufen Sie uns auch an +49 6131 62245 0!";
        String description5="Each day, ADM transforms crops such as corn, oilseeds, wheat and cocoa into food, feed, and agriculturally derived fuels and chemicals.";
         String description2="Darmstädter Str. 17, 65474 Bischofsheim, Allemagne";
         String description6="hochwertige Chassis-, Karosserie- und  Anbauteile für die LKW- und PKW-Fertigung. " +
                 "Mit über 150-jähriger Werkstradition";
         String description7="Der Bahnhof Mainz-Kastel liegt an der Strecke Frankfurt – Wiesbaden die 1839/40 als Taunus-Eisenbahn " +
                 "eröffnet wurde und deren letzter Bauabschnitt bis Wiesbaden am 19. Mai 1840 in Betrieb ging.";


        // A new list on each call, so calling this again replaces the entries instead of adding
        // duplicates.
        poiList = new ArrayList<>();

        PoiModel poiModel = new PoiModel();
        poiModel.setTitle("CineStar");
        poiModel.setDescription(description1);
        poiModel.setLongitude("49.9918996");
        poiModel.setLatitude("8.2833871");

        PoiModel poiModel1 = new PoiModel();
        poiModel1.setTitle("St. Vincenz und Elisabeth Hospital");
        poiModel1.setDescription("An der Goldgrube 11, 55131 Mainz, Allemagne");
        poiModel1.setLongitude("49.9896924");
        poiModel1.setLatitude("8.2760914");



        PoiModel poiModel2 = new PoiModel();
        poiModel2.setTitle("KFZ-Zulassungsstelle Mainz");
        poiModel2.setDescription(description3);
        poiModel2.setLongitude("49.983953");
        poiModel2.setLatitude("8.2686671");

        PoiModel poiModel3 = new PoiModel();
        poiModel3.setTitle("BAUHAUS Mainz");
        poiModel3.setDescription(description4);
        poiModel3.setLongitude("49.9765295");
        poiModel3.setLatitude("8.2847603");


        PoiModel poiModel4 = new PoiModel();
        poiModel4.setTitle("ADM Mainz GmbH");
        poiModel4.setDescription(description5);
        poiModel4.setLongitude("49.9768331");
        poiModel4.setLatitude("8.2982358");


        PoiModel poiModel5 = new PoiModel();
        poiModel5.setTitle("Shell");
        poiModel5.setDescription(description2);
        poiModel5.setLongitude("49.9878713");
        poiModel5.setLatitude("8.3332118");


        PoiModel poiModel6 = new PoiModel();
        poiModel6.setTitle("Hörmann Automotive Gustavsburg GmbH");
        poiModel6.setDescription(description6);
        poiModel6.setLongitude("49.9980518");
        poiModel6.setLatitude("8.3170756");

        PoiModel poiModel7 = new PoiModel();
        poiModel7.setTitle(" Mainz-Kastel");
        poiModel7.setDescription(description7);
        poiModel7.setLongitude("50.0047573");
        poiModel7.setLatitude("8.2848875");



        // Insertion order is the order the entries keep in poiList.
        poiList.add(poiModel);
        poiList.add(poiModel1);
        poiList.add(poiModel2);
        poiList.add(poiModel3);
        poiList.add(poiModel4);
        poiList.add(poiModel5);
        poiList.add(poiModel6);
        poiList.add(poiModel7);


        return poiList;
    }


    /**
     * Builds the visible dashboard from the manager's cached tenant; it reads getTenant() several
     * times and assumes it is set. Calling it again rebuilds the adapter and redoes the labels and
     * the avatar.
     */
    private void initView() {

        // Swaps the loading state for the content shown by loadData.
        dashProgress.setVisibility(View.INVISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        paymentLayout.setVisibility(View.VISIBLE);

        //Init Contract spinner
        ArrayList<ContratModel> contrats=new ArrayList<>(braratorManager.getTenant().getContrats());
        // ArrayAdapter shows each ContratModel through its toString; it is given a copy of the
        // tenant's list, made on the line above.
        ArrayAdapter<ContratModel> dataAdapter = new ArrayAdapter<ContratModel>(getContext(),
                R.layout.spinner_style,
                contrats);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contratSpinner.setAdapter(dataAdapter);
        // A Spinner normally reports its first selection once laid out, so this listener also runs
        // when the screen first appears, not only on a user choice.
        contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                Logr.d(TAG, "item selected" + position);

                // commit writes synchronously, so the stored index is on disk before the contract
                // is applied.
                preferences = getActivity().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                // Inside this callback getSelectedItemPosition equals position, so the stored
                // index and the manager's index match.
                positionSpinner = contratSpinner.getSelectedItemPosition();
                editor.putInt("spinnerPosition", positionSpinner);
                editor.commit();
                // Must come before initPaymentBtn, which reads the contract through the manager's
                // position rather than the spinner.
                braratorManager.setContractPosition(position);
                initPaymentBtn();
                getPositionSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        // Uses whatever position the manager already holds, so the balance matches the previously
        // chosen contract before the spinner reports a selection.
        initPaymentBtn();
        userName.setText(" " + braratorManager.getTenant().getFirstName() + " " + braratorManager.getTenant().getLastName());
        numContrat.setText(getResources().getString(R.string.Mob_dashboard_contact_number));

       // Rounds the avatar's corners by 50dp without making it a full oval.
       Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(50)
                .oval(false)
                .build();

        Picasso.with(getContext()).load(braratorManager.getTenant().getAvatarUrl())
                .transform(transformation)
                .into(userImg);

        // Picasso sets the image synchronously only on a memory-cache hit. Otherwise the view is
        // still empty here, so the default avatar shows until the download completes and Picasso
        // replaces it.
        if(userImg.getDrawable()==null){
            userImg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.utilisateur));
        }

        // init permission of writing to External Storage
        initPermission();

    }

    /**
     * Returns the generated subclass, which is the only form with its views and clicks wired.
     */
    public static DashboardFragment_ newInstance() {
        return new DashboardFragment_();
    }

    /**
     * Runs after view injection each time the view is created. The isRegistered check is needed
     * because EventBus throws if the same subscriber registers twice.
     */
    @AfterViews
    public void afterViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Posts tab index 0 for this screen; the subscriber that applies it is the hosting screen.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(0));
        loadData();
        initContactData();
    }

    public int getPositionSpinner(){
        return    positionSpinner ;
    }


    /**
     * Reads the contract at the manager's stored index and derives the title, balance and pay
     * button. The title depends on the payment mode ("P" means automatic debit). Every balance
     * branch below reassigns showPayBtn, so visibility depends only on the balance's sign.
     * Example: solde "-125.5" becomes 125.5, shown as "125,5€" in red with the button visible.
     * "30" is shown as " 30,0€" in green with the button hidden.
     */
    public void initPaymentBtn() {

        int contractPosition=BraratorLocataireManager.getInstance().getContractPosition();
        // List.get throws IndexOutOfBoundsException if the stored index is at or beyond the number
        // of contracts.
        ContratModel contrat=BraratorLocataireManager.getInstance().getTenant().getContrats().get(contractPosition);
        if (contrat != null) {
            idContrat = contrat.getId();
            Log.e("idContratidContrat1", ""+idContrat);


            // TextUtils.isEmpty treats null and "" alike, so any other or absent mode falls to the
            // monthly-payment title.
            if (!TextUtils.isEmpty(contrat.getPaymentMode()) && contrat.getPaymentMode().equals("P")) {
                paymentTitle.setText(R.string.Mob_automatic_debiting);
                showPayBtn = false;

            }
            else {
                paymentTitle.setText(R.string.Mob_monthly_payment);
                showPayBtn = true;

            }


               // Float.parseFloat throws NumberFormatException for text that is not a number and
               // NullPointerException for null, so solde must always be numeric text.
               Float solde = Float.parseFloat(contrat.getSolde());

            Log.d("solde",  contrat.getSolde());

                if (solde < 0) {
                    // Negates the amount so a debit is shown without a minus sign, its meaning
                    // carried by the label and the red colour.
                    solde = solde * -1;

                    balance.setText(getString(R.string.Mob_debit_sold) + " ");
                    // Float.toString always uses a dot, which is swapped for a comma as the
                    // decimal mark, so 42.5 shows as "42,5€".
                    balanceValue.setText(solde.toString().replace(".", ",") + "€");
                    balanceValue.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_red));
                    showPayBtn = true;
                } else if (solde > 0) {
                    balance.setText(getString(R.string.Mob_credit_sold));
                    balanceValue.setText(" "+solde.toString().replace(".", ",") + "€");
                    balanceValue.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_green));
                    showPayBtn = false;

                } else {
                    balance.setText(getString(R.string.Mob_zero_sold));
                    balanceValue.setText("");
                    showPayBtn = false;

                }
              if (showPayBtn) {
                payment_btn.setVisibility(View.VISIBLE);
            } else {
                payment_btn.setVisibility(View.GONE);
            }

        }

    }

    /**
     * On API 23 and up, requests WRITE_EXTERNAL_STORAGE with request code 1 when it is not granted
     * and no rationale is due. shouldShowRequestPermissionRationale is false before the first
     * request and after a permanent refusal, and true after a plain refusal, in which case no
     * request is made here. The result goes to the activity's permission callback.
     */
    public void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }

        }
    }

    /**
     * Shows the progress bar and fetches only the reference data the manager does not hold yet,
     * each through its own request. When the tenant is already cached, the screen is built at
     * once. Otherwise initView waits for a successful NetworkTaskStatus event.
     */
    public void loadData() {
        RequestQueue mRequestQueue = NetworkTasks.requestQueue(getContext());
        // Shows the loading state; initView or a NetworkTaskDone event undoes it.
        dashProgress.setVisibility(View.VISIBLE);
        paymentLayout.setVisibility(View.INVISIBLE);
        // A cached tenant builds the screen at once. Otherwise the contracts request runs and the
        // screen waits for the NetworkTaskStatus event.
        if (braratorManager.getTenant() == null)
            mRequestQueue.add(NetworkTasks.getContractsRequest());
        else {
            initView();
        }

        // This check and the next both key on getCategories, so the two requests are queued or
        // skipped together.
        if (braratorManager.getCategories() == null)
            mRequestQueue.add(NetworkTasks.getContractEmployementTypeRequest());

        if (braratorManager.getCategories() == null)
            mRequestQueue.add(NetworkTasks.getSocioProfessionalCategoryRequest());


        if (braratorManager.getCivilities() == null)
            mRequestQueue.add(NetworkTasks.getCivilityRequest());

        if (braratorManager.getKinshipTies() == null)
            mRequestQueue.add(NetworkTasks.getKinshipRequest());
        if (braratorManager.getContractLeaseModel() == null)
            mRequestQueue.add(NetworkTasks.getContractsLeases());
        if (braratorManager.getMultiContrateModel() == null)
            mRequestQueue.add(NetworkTasks.getMultiContrat());
        if (braratorManager.getDocModel() == null)
            mRequestQueue.add(NetworkTasks.getDocumentsRequest());
        // Each later check likewise adds a request only when its data is still null, so repeated
        // calls never re-fetch data already held.
        if (BraratorLocataireManager.getInstance().getClaims() == null)
            mRequestQueue.add(NetworkTasks.getClaimRequest());

        if (BraratorLocataireManager.getInstance().getClaimCategoryModelsObject() == null)
            mRequestQueue.add(NetworkTasks.getClaimCategorieRequest());


    }


    /**
     * Handles the NetworkTaskStatus outcome of loadData's requests. Failure shows an indefinite
     * snackbar whose retry re-runs loadData; success builds the screen.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskStatus event) {

        if (!event.destination.equalsIgnoreCase(TAG)) {
            return;
        }

        if (!event.status) {
            // LENGTH_INDEFINITE keeps the snackbar on screen until its action dismisses it.
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.network_error, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.network_retry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // loadData re-queues only the data the manager still lacks, so a retry does
                    // not repeat requests that already succeeded.
                    loadData();
                    snackbar.dismiss();
                }
            });
            snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
        } else
            initView();
    }

    /**
     * Treats the message "isLogged_999" as an expired session. It shows a notice, replaces
     * frameContainer with the login screen and hides the activity's static toolbar.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.GetContactsTaskDone event) {

        if (!event.destination.equalsIgnoreCase(TAG)) {
            return;
        }

        if (event.destination.equalsIgnoreCase(TAG) && event.msg.equalsIgnoreCase("isLogged_999")) {
            Toast.makeText(getContext(), "Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frameContainer, LoginFragment.newInstance());
            // commitAllowingStateLoss lets the swap run even if the activity has already saved its
            // state when the event arrives.
            fragmentTransaction.commitAllowingStateLoss();
            PaymentDialog_ payment_dialog_ =new PaymentDialog_();
            payment_dialog_.isHidden();
            DashboardActivity.mToolbar.setVisibility(View.GONE);


        }
    }

    /**
     * Hides only the progress view; the content layouts are revealed by initView.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {

        if (event.destination.equalsIgnoreCase(TAG)) {

            dashProgress.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * Opens the contacts screen once the tenant is loaded. On API 23 and up it first asks for
     * CALL_PHONE with request code 0. Because that request is asynchronous, navigation goes ahead
     * whatever the answer.
     */
    @Click(R.id.btn_contact)
    public void myContactsClicked() {
        if (BraratorLocataireManager.getInstance().getTenant() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.Mob_on_loading), Toast.LENGTH_SHORT).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.CALL_PHONE)) {

                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE},
                            0);

                }
            }

            MyContactsFragment_ myContactsFragment = new MyContactsFragment_();
            // This fragment only posts the target; the EventBus subscriber handling ChangeFragment
            // performs the swap.
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myContactsFragment));
        }
    }

    /**
     * Needs the documents model loaded. It passes the last spinner index as a string argument, so
     * choosing the third contract sends "2".
     */
    @Click(R.id.btn_folder)
    public void myFolderClicked() {
        if (BraratorLocataireManager.getInstance().getDocModel() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.Mob_on_loading), Toast.LENGTH_SHORT).show();
        } else {
            positionSpinnerST  = String.valueOf(positionSpinner);
            MyFolderFragment_ myFolderFragment = new MyFolderFragment_();
            Bundle bundle = new Bundle();
            bundle.putString("spinnerPosition", positionSpinnerST);
            myFolderFragment.setArguments(bundle);
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myFolderFragment));
        }
    }

    /**
     * Only when online: queues the current-payment request if that data is not cached, then shows
     * the payment dialog straight away without waiting for the response.
     */
    @Click(R.id.payment_btn)
    public void paymentClicked() {
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            requestQueueCurrentPayment = NetworkTasks.requestQueue(getContext());
            if (BraratorLocataireManager.getInstance().getCurrentPayementModel() == null)
                requestQueueCurrentPayment.add(NetworkTasks.getCurrentPayementRequest());
            PaymentDialog_ payment_dialog_ = new PaymentDialog_();
            payment_dialog_.show(getFragmentManager(), "paymentDialog");
        } else {
            NetworkUtils.showNetworkSnackBar(coordinatorLayout);
        }
    }

    /**
     * getLaunchIntentForPackage returns null when no launchable app with that package is
     * installed, so the click then does nothing. Otherwise the app opens with the "comefromApp"
     * extra.
     */
    @Click(R.id.socity_btn)
    public void socom() {

        String packageName = "fr.brarator.socom";
        Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        if (i != null) {

            // passer la donnée a une autre application
            i.putExtra("comefromApp","otherapp");
            startActivity( i );
        }
    }

    @Click(R.id.btn_myDocuments)
    public void myDocClicked() {
        if (BraratorLocataireManager.getInstance().getDocModel() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.Mob_on_loading), Toast.LENGTH_SHORT).show();
        } else {
            MyDocumentFragment_ myDocumentFragment = new MyDocumentFragment_();
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myDocumentFragment));
        }
    }


    /**
     * Gated on the tenant being loaded, not on the claims data that loadData also fetches.
     */
    @Click(R.id.btn_myClaims)
    public void myClaimsClicked() {
        if (BraratorLocataireManager.getInstance().getTenant() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.Mob_on_loading), Toast.LENGTH_SHORT).show();
        } else {
        ClaimFragment_ claimFragment_ =new ClaimFragment_() ;
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(claimFragment_));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before view injection, so the manager is ready when afterViews calls loadData.
        braratorManager = BraratorLocataireManager.getInstance();

    }

    /**
     * Opens Constants.COMPANY_URL in whatever app handles VIEW intents; startActivity throws
     * ActivityNotFoundException if none does.
     */
    @Click(R.id.btn_websiteLink)
    protected void openCompanyWebsite() {

        String url = Constants.COMPANY_URL;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Each social button builds a VIEW intent for a fixed page address and, like the website
     * button, relies on an app being present to handle it.
     */
    @Click(R.id.btn_facebook_page)
    protected void openFacebookPage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("https://www.facebook.com/example.housing"));
        startActivity(browserIntent);
    }

    @Click(R.id.btn_twitter_page)
    protected void openTwitterPage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("https://twitter.com/example_housing"));
        startActivity(browserIntent);
    }

    @Click(R.id.btn_linkedin_page)
    protected void openLinkedInPage() {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("https://fr.linkedin.com/company/example-housing"));
        startActivity(browserIntent);
    }

    /**
     * Balances the registration in afterViews, which runs again each time the view is recreated,
     * so the fragment gets no events while it has no views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

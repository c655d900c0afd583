/*
 * Shows the loaded tenant's name, mail, avatar and three phone numbers, and runs a two-step edit
 * flow for those numbers over the app's EventBus. afterView fills the views from the tenant held
 * by BraratorLocataireManager and registers this fragment for events. The update button queues a
 * check request for the current contract, and a non-success updateUserInfoTaskDone addressed to
 * TAG unlocks the fields for editing. The validate button checks lengths with isDataValid and
 * sends the numbers with spaces removed. The NetworkTaskDone reply then confirms the request,
 * sends the user to login on session expiry, or restores the stored numbers; registration ends in
 * onDestroyView.
 */
package fr.brarator.ligeris.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.TenantModel;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.NetworkUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment for user coordinates
 *
 */
@EFragment(R.layout.fragment_user_coordonnees)
public class UserCoordonneesFragment extends Fragment {


    /**
     * Root layout, used as the anchor view for the offline snackbar.
     */
    @ViewById(R.id.userCoordoneesRoot)
    public LinearLayout        aRootView;
    @ViewById(R.id.userName)
    public TextView            userName;
    @ViewById(R.id.userMail)
    public TextView            userMail;

    /**
     * The phone fields are enabled only in the edit state reached through a non-success check
     * reply; cancel and validate lock them again.
     */
    @ViewById(R.id.domicileValue)
    public EditText            domicileValue;
    @ViewById(R.id.bureauValue)
    public EditText            bureauValue;
    @ViewById(R.id.mobileValue)
    public EditText            mobileValue;

    /**
     * updateInfo starts the check request, and validateLayout is shown only while the fields are
     * being edited.
     */
    @ViewById(R.id.updateInfo)
    public Button              updateInfo;
    @ViewById(R.id.validateInfo)
    public Button              validateInfo;
    /**
     * Shown while a check or update request is pending and hidden again by the reply handlers.
     */
    @ViewById(R.id.updateProgress)
    public ProgressBar         updateProgress;
    @ViewById(R.id.validate_layout)
    public LinearLayout        validateLayout;


    @ViewById(R.id.imgUser)
    public ImageView                       imgUser ;


    /**
     * Destination key: both event handlers act only on events whose destination matches this
     * value, ignoring case.
     */
    public static String TAG = "UserCoordonneesFragment";

    /**
     * Static and set to the shared queue on every update click.
     */
    public static RequestQueue requestQueueUserCoordonnees;



    @AfterViews
    public void afterView() {

        // Tells subscribers of ChangeTabTitle which title this screen uses.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_contact_details));

        // The guard avoids a second registration when the view is rebuilt while this instance is
        // still registered, since EventBus rejects registering the same subscriber twice.
        if ( ! EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);

        // With no tenant loaded the name, mail and picture are left empty.
        TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();
        if (tenant != null) {
            // Built as civility, a period and a space, then first and last name, e.g. 'X' with
            // 'First' and 'Last' gives 'X. First Last'.
            userName.setText(tenant.getCivility() + ". " + tenant.getFirstName() + " " + tenant.getLastName());
            userMail.setText(tenant.getEmail());
        }

        // Rounded corners with a 50 dp radius rather than a full oval, applied to the avatar.
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(50)
                .oval(false)
                .build();

        // When no tenant is loaded, Picasso is given a null path instead of a URL.
        Picasso.with(getContext())
                .load(tenant == null ? null : tenant.getAvatarUrl())
                .transform(transformation)
                .into(imgUser);



        // Falls back to the default user picture when the view still has no drawable after the
        // load request.
        if (imgUser.getDrawable() == null){
            imgUser.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.utilisateur));
        }

        // Each number is shown in space-separated pairs, or as the not-specified text when it is
        // null or empty; without a tenant the fields keep their layout text.
        if (tenant != null ) {

            if (tenant.getHomePhone() != null && tenant.getHomePhone().length() > 0) {
                domicileValue.setText(addSeparator(tenant.getHomePhone()));
            } else {
                domicileValue.setText(getString(R.string.Mob_not_specified));
            }

            if (tenant.getWorkPhone() != null && tenant.getWorkPhone().length() > 0) {
                bureauValue.setText(addSeparator(tenant.getWorkPhone()));
            } else {
                bureauValue.setText(getString(R.string.Mob_not_specified));
            }

            if (tenant.getMobilePhone() != null && tenant.getMobilePhone().length() > 0) {
                mobileValue.setText(addSeparator(tenant.getMobilePhone()));
            } else {
                mobileValue.setText(getString(R.string.Mob_not_specified));
            }

        }
    }



    /**
     * Leaves the edit state: hides the validate row, shows the update button again and locks all
     * three phone fields, keeping whatever text was typed.
     */
    @Click(R.id.annuler_Info)
    public void annulerClick(){
        validateLayout.setVisibility(View.GONE);
        updateInfo.setVisibility(View.VISIBLE);
        domicileValue.setEnabled(false);
        bureauValue.setEnabled(false);
        mobileValue.setEnabled(false);


    }

    /**
     * Hides both button groups behind the progress bar, then queues the check request; its reply
     * arrives later as an updateUserInfoTaskDone event.
     */
    @Click(R.id.updateInfo)
    public void updateUserInfo(){

        updateProgress.setVisibility(View.VISIBLE);
        updateInfo.setVisibility(View.GONE);
        validateLayout.setVisibility(View.GONE);

        requestQueueUserCoordonnees = NetworkTasks.requestQueue(getActivity());
        // The contract id comes from the tenant's contract list at the manager's current position,
        // so a loaded tenant and a valid position are required when this runs.
        requestQueueUserCoordonnees.add(NetworkTasks.checkUpdateContactInfo(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));

    }

    /**
     * Validate tenant new info
     */
    @Click(R.id.validateInfo)
    public void validateUserInfo(){

        // Nothing is sent when any field fails the length check; the error marks set there stay on
        // the fields.
        if (isDataValid()) {

            // While online, both button groups are hidden and the fields are locked until the
            // reply arrives.
            if (NetworkUtils.getInstance(getActivity()).isOnline()) {

                validateLayout.setVisibility(View.GONE);
                updateInfo.setVisibility(View.GONE);
                updateProgress.setVisibility(View.VISIBLE);
                domicileValue.setEnabled(false);
                bureauValue.setEnabled(false);
                mobileValue.setEnabled(false);


            } else {
                NetworkUtils.showNetworkSnackBar(aRootView);
            }

            RequestQueue requestQueue = NetworkTasks.requestQueue(getContext());
            // Spaces added by addSeparator are removed before sending, so '06 12 34 56 78 ' goes
            // out as '0612345678'; the values are passed in home, mobile, work order.
            requestQueue.add(NetworkTasks.updateUserInfo(domicileValue.getText().toString().replaceAll(" ", ""), mobileValue.getText().toString().replaceAll(" ", ""), bureauValue.getText().toString().replaceAll(" ", "")));
        }
    }

    /**
     * Reply to the check request. Success only shows a toast and hides the progress bar, leaving
     * the fields locked; any other result switches to the edit state.
     */
    @Subscribe
    public  void  onEvent(final ApplicationEvents.updateUserInfoTaskDone event){

        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.success) {

                Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
                updateProgress.setVisibility(View.GONE);


            } else {

                updateProgress.setVisibility(View.GONE);

                domicileValue.setEnabled(true);
                // Spaces are stripped before the 10-character limit is installed, so the editable
                // value is the bare digits, e.g. '06 12 34 56 78 ' becomes '0612345678', matching
                // the 10-character minimum in isDataValid.
                String domicile = domicileValue.getText().toString().replaceAll(" ","");
                domicileValue.setText(domicile);
                domicileValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                bureauValue.setEnabled(true);
                String bureau = bureauValue.getText().toString().replaceAll(" ","");
                bureauValue.setText(bureau);
                bureauValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                mobileValue.setEnabled(true);
                String mobil = mobileValue.getText().toString().replaceAll(" ","");
                mobileValue.setText(mobil);
                mobileValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                // Shows the validate row while the update button stays hidden until cancel or a
                // reply.
                validateLayout.setVisibility(View.VISIBLE);
                updateInfo.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Reply to the update request sent by validateUserInfo; for events addressed to TAG the
     * progress bar and validate row are hidden whatever the outcome.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG)) {

            updateProgress.setVisibility(View.GONE);
            validateLayout.setVisibility(View.GONE);

            if (event.success) {

                Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais ", Toast.LENGTH_SHORT).show();

            } else {

                // This message value marks an expired session.
                if(event.msg.equalsIgnoreCase("isLogged_999")){

                    Toast.makeText(getContext(), "Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();
                    // Replaces the content container with the login screen and hides the dashboard
                    // toolbar; commitAllowingStateLoss lets the swap go through even after the
                    // activity state has been saved.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frameContainer, LoginFragment.newInstance());
                    transaction.commitAllowingStateLoss();
                    DashboardActivity.mToolbar.setVisibility(View.GONE);

                }else{

                    if(!event.success){

                        // Puts the stored numbers back, shows the update button again and shows
                        // the server message as a toast.
                        updateUserInfoView();
                        updateInfo.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), event.msg, Toast.LENGTH_SHORT).show();

                    }else {
                        updateUserInfoView();
                        updateInfo.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), R.string.update_data_failed, Toast.LENGTH_SHORT).show();
                    }


                }

            }
        }
    }

    /**
     * To check validity of new user data
     */
    private boolean isDataValid() {

        // A field fails only when it holds 1 to 9 characters, spaces included; empty fields and
        // fields of 10 or more pass, e.g. '06123' (5) fails and '0612345678' (10) passes. All
        // three fields are checked, so each bad one gets its own error mark.
        boolean isOk = true;

        if (domicileValue.getText().toString().length() < 10 && domicileValue.getText().toString().length() > 0) {
            domicileValue.setError("Numéro Invalide");
            isOk = false;
        }

        if (mobileValue.getText().toString().length() < 10 && mobileValue.getText().toString().length() > 0) {
            mobileValue.setError("Numéro Invalide");
            isOk = false;
        }

        if (bureauValue.getText().toString().length() < 10 && bureauValue.getText().toString().length() > 0) {
            bureauValue.setError("Numéro Invalide");
            isOk = false;
        }

    if (isOk) {
            return true;
        }

        return false;
    }

    /**
     * Update user current info
     */
    private void updateUserInfoView() {


        // Restores the three fields from the stored tenant, shown raw without the pair spacing
        // used in afterView; with no tenant the current text stays.
        TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();

            if ( tenant != null ) {

                if (tenant.getHomePhone() != null && tenant.getHomePhone().length() > 0) {
                    domicileValue.setText(tenant.getHomePhone());
                } else {
                    domicileValue.setText(getString(R.string.Mob_not_specified));
                }

                if (tenant.getWorkPhone() != null && tenant.getWorkPhone().length() > 0) {
                    bureauValue.setText(tenant.getWorkPhone());
                } else {
                    bureauValue.setText(getString(R.string.Mob_not_specified));
                }

                if (tenant.getMobilePhone() != null && tenant.getMobilePhone().length() > 0) {
                    mobileValue.setText(tenant.getMobilePhone());
                } else {
                    mobileValue.setText(getString(R.string.Mob_not_specified));
                }

            }

    }


    /**
     * To add separator to the displayed telephone numbers
     * @param _str the raw telephone number
     * @return formated String with separator
     */
    private String addSeparator(String _str){

        // A space is appended after every odd index, so after each second character and also after
        // the last one when the length is even: '0612345678' becomes '06 12 34 56 78 ' with a
        // trailing space, and '123' becomes '12 3'. Null or empty input returns an empty string.
        String str = "";

        if(!TextUtils.isEmpty(_str)) {

            for (int i = 0; i < _str.length(); i++) {

                str = str + _str.charAt(i);
                if (i % 2 != 0) {
                    str = str + " ";
                }
            }

        }
        return  str;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterView, so events stop reaching this fragment once its
        // views are gone.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Settings screen that shows the signed-in tenant's name, email and avatar, with two checkboxes
 * for email and SMS reception. afterViews fills the screen from BraratorLocataireManager's tenant
 * and registers on EventBus. updateUserInfo unlocks the checkboxes, and cancelInfo locks them
 * again and restores the saved states. validateUserInfo stores the choices as 0/1 in static fields
 * and queues a request. The reply arrives as a NetworkTaskDone event addressed to TAG. onEvent
 * then either saves the values into the tenant, replaces the screen with LoginFragment when the
 * session has expired, or reverts the checkboxes. onDestroyView unregisters from EventBus.
 */
package fr.brarator.ligeris.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
 * Fragment ParametreFragment affiche les differents
 * parametres disponibles pour les utilisateurs.
 *
 */

@EFragment(R.layout.fragment_parametre)
public class ParametreFragment extends Fragment
{
    @ViewById(R.id.smsCheck)
    public CheckBox smsCheck;
    @ViewById(R.id.mailCheck)
    public CheckBox mailCheck;
    @ViewById(R.id.updateInfo)
    public Button updateInfo;
    @ViewById(R.id.validateInfo)
    public Button validateInfo;

    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;

    @ViewById(R.id.validate_change_params_container)
    public LinearLayout validateInfoContainer;

    @ViewById(R.id.userName)
    public TextView userName;

    @ViewById(R.id.userMail)
    public TextView userMail;

    @ViewById(R.id.imgUser)
    public ImageView imgUser;
    @ViewById(R.id.parametreRootView)
    public RelativeLayout mRootView;
    /**
     * These hold the 0/1 values last submitted by validateUserInfo, and onEvent reads them back on
     * success. Because they are static, every instance shares them, and a second submit before a
     * reply overwrites them.
     */
    public static int smsValue;
    public static int mailValue;
    /**
     * These hold the checkbox states read in afterViews or last saved, so cancelInfo and a failed
     * update can restore them.
     */
    private Boolean smsCheckInitialValue = false;
    private Boolean mailCheckInitialValue = false;

    /**
     * Reassigned on every submit with the queue returned by NetworkTasks.requestQueue.
     */
    public static RequestQueue requestQueueParams;
    /**
     * Incoming NetworkTaskDone events are matched against this destination, ignoring case.
     */
    public static String TAG = "ParametreFragment";


    @AfterViews
    public void afterViews()
    {

        // Sets the tab title to the settings string each time the view is built.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_settings));

        // Affichage du prenom et du nom de l'utilisateur (TextView)
        TenantModel theTenant = BraratorLocataireManager.getInstance().getTenant();
        userName.setText(""+theTenant.getCivility() + ". " +theTenant.getFirstName() + " " +theTenant.getLastName());


        // Affichage de l'email de l'utilisateur (TextView)
        userMail.setText(theTenant.getEmail());

        // Affichage de la photo de l'utilisateur (ImageView)
        RoundedTransformationBuilder builder = new RoundedTransformationBuilder()
                .cornerRadiusDp(50)
                .oval(false);
        Transformation transformation = builder.build();
        // Picasso loads asynchronously, so the image may still be arriving when the check below
        // runs.
        Picasso.with(getContext())
                .load(theTenant.getAvatarUrl())
                .transform(transformation)
                .into(imgUser);
        // The default user picture is set only if the ImageView has no drawable at this moment,
        // right after the load was started.
        if (imgUser.getDrawable() == null)
        {
            imgUser.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.utilisateur));
        }


        // The guard avoids registering twice. EventBus rejects a duplicate registration, and
        // afterViews runs again whenever the view is recreated, while onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Init du check email
        if(BraratorLocataireManager.getInstance().getTenant().getEmailReception()!=null && BraratorLocataireManager.getInstance().getTenant().getEmailReception().equalsIgnoreCase("1"))
        {
            mailCheck.setChecked(true);
            mailCheckInitialValue = true;
        }
        else
        {
            mailCheck.setChecked(false);
        }
        // Init du check SMS
        if(BraratorLocataireManager.getInstance().getTenant().getSmsReception()!=null && BraratorLocataireManager.getInstance().getTenant().getSmsReception().equalsIgnoreCase("1"))
        {
            smsCheck.setChecked(true);
            smsCheckInitialValue = true;
        }
        else
        {
            smsCheck.setChecked(false);
        }

    }

    // Annuler la modification des parametres
    @Click(R.id.annuler_Info)
    public void cancelInfo(){
        // Editing is locked again and the validate bar is swapped back for the edit button, before
        // the last saved states are restored.
        smsCheck.setEnabled(false);
        mailCheck.setEnabled(false);
        validateInfoContainer.setVisibility(View.GONE);
        updateInfo.setVisibility(View.VISIBLE);
        // Restauration des valeurs initiales des checks
        smsCheck.setChecked(this.smsCheckInitialValue);
        mailCheck.setChecked(this.mailCheckInitialValue);
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        // Events addressed to any other destination are ignored.
        if(!event.destination.equalsIgnoreCase(this.TAG))
            return;
        // The spinner is hidden on every outcome.
        updateProgress.setVisibility(View.GONE);
        if(event.success)
        {
            Toast.makeText(getContext(),"Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais.", Toast.LENGTH_SHORT).show();
            // The values are stored as "1"/"0", the same form afterViews reads. For example, with
            // mail checked and SMS unchecked, the email field becomes "1" and the SMS field "0".
            // The initial values are updated too, so a later cancel restores these saved states.
            BraratorLocataireManager.getInstance().getTenant().setEmailReception(mailValue+"");
            BraratorLocataireManager.getInstance().getTenant().setSmsReception(smsValue+"");
            mailCheckInitialValue = mailValue == 1;
            smsCheckInitialValue = smsValue == 1;
        }
        else if( event.msg.equalsIgnoreCase("isLogged_999"))
        {
            // The session-expiry message code leads to the login screen. commitAllowingStateLoss
            // lets the replacement go through even after the activity has saved its state, and the
            // dashboard toolbar is hidden.
            Toast.makeText(getContext(),"Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frameContainer, LoginFragment.newInstance());
            fragmentTransaction.commitAllowingStateLoss();
            DashboardActivity.mToolbar.setVisibility(View.GONE); ;
        }
        else
        {

            // Any other failure reverts both checkboxes to the last saved states.
            Toast.makeText(getContext(),R.string.Mob_you_already_have_a_claim_in_progress, Toast.LENGTH_SHORT).show();
            smsCheck.setChecked(this.smsCheckInitialValue);
            mailCheck.setChecked(this.mailCheckInitialValue);
        }
    }

    // Modifier les parametres
    @Click(R.id.updateInfo)
    public void updateUserInfo(){
        // Unlocks both checkboxes and shows the validate/cancel bar in place of the edit button.
        smsCheck.setEnabled(true);
        mailCheck.setEnabled(true);
        validateInfoContainer.setVisibility(View.VISIBLE);
        updateInfo.setVisibility(View.GONE);
    }

    // Valider la modification des parametres
    @Click(R.id.validateInfo)
    public void validateUserInfo(){

        // When offline, only a snackbar is shown: the checkboxes stay editable and the validate
        // bar stays visible.
        if(! NetworkUtils.getInstance(getActivity()).isOnline())
        {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }
        else
        {
            validateInfoContainer.setVisibility(View.GONE);
            updateInfo.setVisibility(View.VISIBLE);

            updateProgress.setVisibility(View.VISIBLE);
            smsCheck.setEnabled(false);
            mailCheck.setEnabled(false);

            // The values are captured into the static fields before sending because onEvent reads
            // them when the reply arrives.
            mailValue = mailCheck.isChecked()?1:0;
            smsValue = smsCheck.isChecked()?1:0;

            // The result comes back through a NetworkTaskDone event, not through this call.
            requestQueueParams = NetworkTasks.requestQueue(getContext());
            requestQueueParams.add(NetworkTasks.updateUserParams(mailValue+"",smsValue+""));
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in afterViews. Without it, events would still reach
        // this instance after the subclass has cleared its view fields.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

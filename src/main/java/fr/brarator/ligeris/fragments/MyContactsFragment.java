/*
 * Shows three contact buttons and, once the view exists, loads the tenant's contacts for the
 * current contract. When the device is online, each button posts a ChangeFragment event carrying a
 * ContactDetailsFragment_ set to one profile; otherwise it shows the network snackbar. The load
 * registers on the default EventBus, shows the progress bar and queues the contacts request. The
 * GetContactsTaskDone reply hides the bar and, on the session-expiry code, replaces the screen
 * with the login fragment.
 */
package fr.brarator.ligeris.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.NetworkUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Gère l'affichage des contacts du locataire.
 */
@EFragment(R.layout.fragment_my_contacts)
public class MyContactsFragment extends Fragment {

    /**
     * Shared across all instances; nothing in this class assigns it, the load below uses the shared
     * queue instead.
     */
    public static RequestQueue requestQueueContact;
    public static String TAG = "MyContactsFragment";
    /**
     * The subclass binds these after the view is created and sets them back to null in its
     * onDestroyView, so they are only usable while a view exists.
     */
    @ViewById(R.id.my_contacts_caretaker_btn)
    public Button caretaker;
    @ViewById(R.id.my_contacts_agency_btn)
    public Button agency;
    @ViewById(R.id.my_contacts_manager_btn)
    public Button manager;
    @ViewById(R.id.myContactsRoot)
    public CoordinatorLayout mRootView;
    @ViewById(R.id.dash_progress)
    public LinearLayout dash_progress;
    /**
     * Set on the first load and kept by the fragment instance, so a view rebuilt from the back
     * stack does not send the request again.
     */
    String contractId = null;

    @Click(R.id.my_contacts_caretaker_btn)
    public void goToCaretakerContact() {
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            ContactDetailsFragment_ contactDetailsFragment = new ContactDetailsFragment_();
            contactDetailsFragment.setUserProfile("caretaker");
            // Navigation is left to whichever subscriber handles ChangeFragment; this fragment
            // performs no transaction for it.
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(contactDetailsFragment));

        } else {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }

    }

    @Click(R.id.my_contacts_agency_btn)
    public void goToAgencyContact() {
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            ContactDetailsFragment_ contactDetailsFragment = new ContactDetailsFragment_();
            contactDetailsFragment.setUserProfile("agency");
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(contactDetailsFragment));
        } else {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }
    }

    @Click(R.id.my_contacts_manager_btn)
    public void goToManagerContact() {
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            ContactDetailsFragment_ contactDetailsFragment = new ContactDetailsFragment_();
            contactDetailsFragment.setUserProfile("manager");
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(contactDetailsFragment));
        } else {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }
    }

    @AfterViews
    public void loadContactData() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.mes_contact));
        // Guarded because EventBus throws when a subscriber registers twice; onDestroyView
        // unregisters, so each new view registers again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (contractId == null) {
            // For example, a contract position of 1 picks the second entry of the tenant's
            // contract list.
            contractId = BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager
                    .getInstance().getContractPosition()).getId();
            dash_progress.setVisibility(View.VISIBLE);
            NetworkTasks.requestQueue(getContext()).add(NetworkTasks.getContacts());
        }
    }

    /**
     * Runs with EventBus's default thread mode, on the thread that posts the event.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.GetContactsTaskDone event) {
        dash_progress.setVisibility(View.GONE);
        // The code is compared without regard to case; any other message only hides the progress
        // bar.
        if (event.msg.equalsIgnoreCase("isLogged_999")) {
            //L'utilisateur a été déconnecté, retour à la page de connexion.
            Toast.makeText(getContext(), "Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frameContainer, LoginFragment.newInstance());
            // Allows the replacement even after the activity has saved its state, at the risk of
            // that transaction not being restored.
            fragmentTransaction.commitAllowingStateLoss();
            DashboardActivity.mToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}

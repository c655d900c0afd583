/*
 * Shows the occupants of one of the tenant's contracts, both signatories and non-signatories, and
 * lets the user switch contract or start adding an occupant. All setup happens in afterViews. It
 * reads the preselected position from the arguments, registers on the event bus, fills the list,
 * and wires the contract spinner and the row clicks. The chosen contract index lives in the
 * BraratorLocataireManager singleton: the spinner writes it, and showOccupants and
 * addOccupantClicked read it. Adding an occupant first sends a check request, and its
 * NetworkTaskDone reply, matched by TAG, leads to the add screen, the login screen or a toast.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.adapters.OccupantRecyclerAdapter;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.models.OccupantSignataires;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.RecyclerItemClickListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_mes_occupant)
public class MesOccupantFragment extends Fragment {
    /**
     * Taken from this class, so it stays "MesOccupantFragment" even in the generated subclass;
     * onEvent compares reply destinations against it.
     */
    public static String TAG = MesOccupantFragment.class.getSimpleName();

    /**
     * Backing list for the recycler; showOccupants clears and refills this same object rather than
     * replacing it, then notifies the adapter.
     */
    ArrayList<OccupantSignataires> occupants = new ArrayList<>();
    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;
    @ViewById(R.id.occupantNumber)
    public TextView occupantNumber;
    @ViewById(R.id.add_btn)
    public TextView add_btn;
    @ViewById(R.id.contratSpinner)
    public AppCompatSpinner contratSpinner;


    /**
     * Index of the contract to preselect, kept as the string from the "spinnerPosition" argument
     * and parsed when the spinner is built.
     */
    public String spinnerPosition;
    private ContratModel currentContract;
    /**
     * Static, so it holds the queue from the latest add click, whichever instance made it.
     */
    public static RequestQueue requestQueueMesOccupants;

    @AfterViews
    public void afterViews() {

        // Without arguments spinnerPosition keeps its previous value, null on a fresh instance.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            spinnerPosition = bundle.getString("spinnerPosition");
        }


        // EventBus rejects a second registration of the same subscriber, so the check lets
        // afterViews run again on a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_occupant));

        // With no lease data there is nothing to index, so the list, spinner and adapter are all
        // left unset.
        if (BraratorLocataireManager.getInstance().getContractLeaseModel() == null || BraratorLocataireManager.getInstance().getContractLeaseModel().size() <= 0)
            return;

        showOccupants();

        if (BraratorLocataireManager.getInstance().getTenant() != null && BraratorLocataireManager.getInstance().getTenant().getContrats() != null && BraratorLocataireManager.getInstance().getTenant().getContrats().size() > 0) {
            ArrayList<ContratModel> arraySelect = new ArrayList<>(BraratorLocataireManager.getInstance().getTenant().getContrats());
            Log.i("listlist", "" + arraySelect);
            ArrayAdapter<ContratModel> contractAdapter = new ArrayAdapter<ContratModel>(getContext(), R.layout.simple_spinner_item, arraySelect);
            contractAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contratSpinner.setAdapter(contractAdapter);
            // The position string is parsed as a decimal index, so "1" selects the second
            // contract.
            contratSpinner.setSelection(Integer.parseInt(spinnerPosition));


            contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // The shared contract position follows the choice, and the list shows that
                    // contract's occupants.
                    BraratorLocataireManager.getInstance().setContractPosition(position);
                    currentContract = BraratorLocataireManager.getInstance().getTenant().getContrats().get(position);
                    showOccupants();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

        }


        // The adapter gets the occupants list; later refills reach the screen through
        // notifyDataSetChanged in showOccupants.
        OccupantRecyclerAdapter adapter = new OccupantRecyclerAdapter(getContext(), occupants);
        recycler_view.setAdapter(adapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row index goes to the detail screen; the actual screen swap is left
                // to whoever handles ChangeFragment.
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(OccupantDetailFragment.newInstance(position)));
            }
        }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews, so a destroyed view gets no further network
        // replies.
        EventBus.getDefault().unregister(this);
    }

    /** Fills the list with the occupants of the contract at the shared position, and their count. */
    private void showOccupants() {
        // Clearing first makes a contract change replace the previous occupants instead of
        // appending to them.
        occupants.clear();

        occupants.addAll(BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantSignataireList());
        // The non-signatory list may be null and is then skipped; the signatory list is added
        // without such a check.
        if (BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantNonSignataireList() != null)
            occupants.addAll(BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantNonSignataireList());
        // On the first call from afterViews no adapter is attached yet, so there is nothing to
        // notify.
        if (recycler_view.getAdapter() != null)
            recycler_view.getAdapter().notifyDataSetChanged();

        // Mob_occupants is a format string taking the count; two signatories and one non-signatory
        // give it 3.
        occupantNumber.setText(String.format(getString(R.string.Mob_occupants), occupants.size()));
    }

    @Click(R.id.add_btn)
    public void addOccupantClicked() {

        // The check is sent only once the tenant and its contracts are loaded, for the contract at
        // the shared position that the spinner last wrote.
        if (BraratorLocataireManager.getInstance().getTenant() != null && BraratorLocataireManager.getInstance().getTenant().getContrats() != null) {
            // A new queue is built on each click.
            requestQueueMesOccupants = NetworkTasks.requestQueue(getActivity());
            requestQueueMesOccupants.add(NetworkTasks.checkAddOccupantInfo(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
        }

    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        // Replies addressed to other screens are ignored; the match ignores case.
        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.success) {
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(AddOccupantFragment.newInstance()));
            } else {
                // The "isLogged_999" message marks an expired session. A French toast asks the
                // user to log in again, the login screen replaces the container content, and the
                // dashboard toolbar is hidden.
                if (event.msg.equalsIgnoreCase("isLogged_999")) {

                    Toast.makeText(getContext(), "Votre session a expir\u00e9 veuillez vous reconnecter", Toast.LENGTH_LONG).show();
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.replace(R.id.frameContainer, LoginFragment.newInstance());
                    // commitAllowingStateLoss lets the swap happen even after the activity state
                    // was saved, but the swap may then be lost on restore.
                    ft.commitAllowingStateLoss();
                    DashboardActivity.mToolbar.setVisibility(View.GONE);

                } else {
                    // Any other failure shows the short Mod_update_is_being message.
                    Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}

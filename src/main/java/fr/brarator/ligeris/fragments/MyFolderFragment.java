/*
 * Lists the tenant folder entries from the myFolderList string array and opens the screen that
 * matches the tapped row. afterViews first settles which contract position to use, taking it from
 * the spinnerPosition argument or from the manager's current contract. It then posts the tab title
 * and builds the list. A tap posts a ChangeFragment event on the EventBus with the chosen
 * fragment, and that post is all the navigation done here.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.adapters.RecyclerViewAdapter;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.RecyclerItemClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.list_layout)
public class MyFolderFragment extends Fragment {

    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;
    /**
     * The contract position forwarded to the screens; the current one when no argument gives it.
     */
    public String spinnerPosition;

    @AfterViews
    public void afterViews() {
        // Arguments may be absent, and a null bundle leaves spinnerPosition as it was.
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            spinnerPosition = mArgs.getString("spinnerPosition");
        }
        // Opened without one (after an occupant request), the screens take the current contract.
        if (spinnerPosition == null) {
            // For example, a current position of 2 becomes the string "2", matching the string
            // form that the argument carries.
            spinnerPosition = String.valueOf(BraratorLocataireManager.getInstance().getContractPosition());
        }
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_folder_activity_title));
        String[] myFolderList = getResources().getStringArray(R.array.myFolderList);
        // Row order comes straight from myFolderList, so the switch below depends on that array
        // keeping this order.
        RecyclerViewAdapter mRecyclerViewAdapter = new RecyclerViewAdapter(myFolderList, getActivity());
        recycler_view.setAdapter(mRecyclerViewAdapter);
        // The layout manager uses the activity's base context and lays rows out vertically, the
        // LinearLayoutManager default.
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        recycler_view.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Fragment fragment = null;
                        // A fresh Bundle is made for each tap, so each opened screen gets its own
                        // arguments.
                        Bundle mArgs = new Bundle();
                        switch (position) {
                            // Rows 0 to 3 are per-contract screens and all receive
                            // spinnerPosition; row 4 opens MyInfoFragment_ without arguments.
                            case 0: {
                                fragment = new MonLoyerFragment_();
                                mArgs.putString("spinnerPosition", spinnerPosition);
                                fragment.setArguments(mArgs);
                                break;
                            }
                            case 1: {
                                fragment = new ContratDetailFragment_();
                                mArgs.putString("spinnerPosition", spinnerPosition);
                                fragment.setArguments(mArgs);
                                break;
                            }
                            case 2: {
                                fragment = new MesOccupantFragment_();
                                mArgs.putString("spinnerPosition", spinnerPosition);
                                fragment.setArguments(mArgs);
                                break;
                            }
                            case 3: {
                                fragment = new AssuranceFragment_();
                                mArgs.putString("spinnerPosition", spinnerPosition);
                                fragment.setArguments(mArgs);
                                break;
                            }
                            case 4: {
                                fragment = new MyInfoFragment_();
                                break;
                            }
                        }
                        // The fragment is posted without any transaction here; the ChangeFragment
                        // subscriber makes the switch.
                        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
                    }
                })
        );
    }

}

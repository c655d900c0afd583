/*
 * Shows a spinner of the tenant's contracts above a list of detail rows, and turns a tap on a row
 * into a ChangeFragment event, posted on EventBus, that opens LogementFragment_ or
 * BillingFragment_ for the selected contract index. afterViews runs once the spinner and list are
 * bound. It retitles the tab, then picks where the starting index comes from by comparing
 * DashboardActivity.className with three class names: the shared preference
 * "spinnerPositionChange" for those three, the "spinnerPosition" argument otherwise. The index
 * travels between fragments as a decimal string and is read back with Integer.parseInt. onResume
 * reapplies the stored index, but only in the LogementFragment_ case.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.adapters.RecyclerViewAdapter;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.RecyclerItemClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * The annotation binds this fragment to the list_layout_contrat layout; the ContratDetailFragment_
 * subclass inflates that layout and calls afterViews once the views are found.
 */
@EFragment(R.layout.list_layout_contrat)
public class ContratDetailFragment extends Fragment {
    /**
     * Selected contract index as a decimal string, used by the ContratDetailFragment_ branch and
     * the argument branch and sent on in the bundle under "spinnerPosition".
     */
    public String spinnerPosition;
    /**
     * Shared preferences file name; every preference read in this class opens it with mode 0,
     * which is Context.MODE_PRIVATE.
     */
    String preferencesName = "my_preference";
    /**
     * Plays the same role as spinnerPosition for the LogementFragment_ and BillingFragment_
     * branches and for onResume; the ContratDetailFragment_ branch also uses it as its fallback
     * default.
     */
    public String spinnerPositionChange;
    /**
     * These equal the "L" and "S" values that the click handlers put under the "LS" key when
     * opening LogementFragment_.
     */
    public String typeLog = "L", typeStat = "S";

    @ViewById(R.id.contratSpinner)
    public Spinner contratSpinner;

    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;

    /**
     * Each of the four branches builds the same spinner adapter and detail list; they differ only
     * in where the starting index comes from and which field keeps it.
     */
    @AfterViews
    public void afterViews() {

        // Posted before the branch test, so the tab title changes whichever branch runs.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_contracts_title));
        // The null check comes before equals, so an unset className fails every test and falls
        // through to the argument branch instead of throwing.
        if (DashboardActivity.className != null && DashboardActivity.className.equals("fr.brarator.ligeris.fragments.LogementFragment_")){
            // The stored string must parse as an int, or the parseInt below throws
            // NumberFormatException.
            spinnerPositionChange = getActivity().getSharedPreferences(preferencesName, 0).getString("spinnerPositionChange", "");
            //Setting Spinner

            ArrayAdapter dataAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());
            // The closed spinner uses R.layout.simple_spinner_item and the open list uses the
            // platform dropdown row; ArrayAdapter labels each contract with its toString().
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contratSpinner.setAdapter(dataAdapter);
            // The adapter is set before the selection so the index refers to its items; for
            // example, a stored "1" selects the second contract.
            contratSpinner.setSelection(Integer.parseInt(spinnerPositionChange));
            // Each string in this array becomes one tappable row, and its position is the value
            // switched on in onItemClick.
            String[] contratDetailList = getResources().getStringArray(R.array.contratDetailList);
            RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(contratDetailList, getActivity());
            recycler_view.setAdapter(recyclerViewAdapter);
            // The linear layout manager stacks the rows vertically; the list is only laid out once
            // a layout manager is set.
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
            // The spinner is read at tap time, not at load time, so a contract chosen after the
            // screen opened is the one passed on.
            recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle;
                    Fragment fragment;
                    // Row 0 opens LogementFragment_ with LS "L", row 1 opens it with LS "S", and
                    // row 2 opens BillingFragment_ without LS; any other row returns before
                    // anything is posted.
                    switch (position) {
                        case 0:
                            // Example: with the third contract selected and row 1 tapped, the
                            // bundle holds spinnerPosition "2" and LS "S".
                            spinnerPositionChange = String.valueOf(contratSpinner.getSelectedItemPosition());
                            bundle = new Bundle();
                            fragment = new LogementFragment_();
                            bundle.putString("spinnerPosition", spinnerPositionChange);
                            bundle.putString("LS", "L");
                            fragment.setArguments(bundle);
                            break;
                        case 1:
                            spinnerPositionChange = String.valueOf(contratSpinner.getSelectedItemPosition());
                            bundle = new Bundle();
                            fragment = new LogementFragment_();
                            bundle.putString("spinnerPosition", spinnerPositionChange);
                            bundle.putString("LS", "S");
                            fragment.setArguments(bundle);
                            break;
                        case 2:
                            spinnerPositionChange = String.valueOf(contratSpinner.getSelectedItemPosition());
                            bundle = new Bundle();
                            fragment = new BillingFragment_();
                            bundle.putString("spinnerPosition", spinnerPositionChange);
                            fragment.setArguments(bundle);
                            break;
                        default:
                            return;
                    }
                    // This class only posts the event; the actual fragment swap is done by
                    // whichever EventBus subscriber handles ChangeFragment.
                    EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
                }
            }));

        }else if (DashboardActivity.className != null && DashboardActivity.className.equals("fr.brarator.ligeris.fragments.BillingFragment_")){
            // Same preference read and parse rule as the LogementFragment_ branch, and the rows
            // map to the same three targets.
            spinnerPositionChange = getActivity().getSharedPreferences(preferencesName, 0).getString("spinnerPositionChange", "");
            //Setting Spinner

            ArrayAdapter dataAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contratSpinner.setAdapter(dataAdapter);
            contratSpinner.setSelection(Integer.parseInt(spinnerPositionChange));
            String[] contratDetailList = getResources().getStringArray(R.array.contratDetailList);
            RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(contratDetailList, getActivity());
            recycler_view.setAdapter(recyclerViewAdapter);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
            recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle;
                    Fragment fragment;
                    switch (position) {
                        case 0:
                            spinnerPositionChange = String.valueOf(contratSpinner.getSelectedItemPosition());
                            bundle = new Bundle();
                            fragment = new LogementFragment_();
                            bundle.putString("spinnerPosition", spinnerPositionChange);
                            bundle.putString("LS", "L");
                            fragment.setArguments(bundle);
                            break;
                        case 1:
                            spinnerPositionChange = String.valueOf(contratSpinner.getSelectedItemPosition());
                            bundle = new Bundle();
                            fragment = new LogementFragment_();
                            bundle.putString("spinnerPosition", spinnerPositionChange);
                            bundle.putString("LS", "S");
                            fragment.setArguments(bundle);
                            break;
                        case 2:
                            spinnerPositionChange = String.valueOf(contratSpinner.getSelectedItemPosition());
                            bundle = new Bundle();
                            fragment = new BillingFragment_();
                            bundle.putString("spinnerPosition", spinnerPositionChange);
                            fragment.setArguments(bundle);
                            break;
                        default:
                            return;
                    }
                    EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
                }
            }));

        }else if (DashboardActivity.className != null && DashboardActivity.className.equals("fr.brarator.ligeris.fragments.ContratDetailFragment_")){
            // Logs the matched class name at error level under the tag "className".
            Log.e("className",DashboardActivity.className );
            // This reads into spinnerPosition, not spinnerPositionChange, and its default is the
            // current spinnerPositionChange field, which is null in a fresh instance; with no
            // stored value, parseInt then receives null and throws NumberFormatException.
            spinnerPosition = getActivity().getSharedPreferences(preferencesName, 0).getString("spinnerPositionChange", spinnerPositionChange);

            ArrayAdapter dataAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contratSpinner.setAdapter(dataAdapter);
            spinnerConfigMethod();
            contratSpinner.setSelection(Integer.parseInt(spinnerPosition));

            String[] contratDetailList = getResources().getStringArray(R.array.contratDetailList);
            RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(contratDetailList, getActivity());
            recycler_view.setAdapter(recyclerViewAdapter);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
            recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle;
                    Fragment fragment;
                    switch (position) {
                        case 0:
                            spinnerPosition = String.valueOf(contratSpinner.getSelectedItemPosition());
                            bundle = new Bundle();
                            fragment = new LogementFragment_();
                            bundle.putString("spinnerPosition", spinnerPosition);
                            bundle.putString("LS", "L");
                            fragment.setArguments(bundle);
                            break;
                        case 1:
                            spinnerPosition = String.valueOf(contratSpinner.getSelectedItemPosition());
                            bundle = new Bundle();
                            fragment = new LogementFragment_();
                            bundle.putString("spinnerPosition", spinnerPosition);
                            bundle.putString("LS", "S");
                            fragment.setArguments(bundle);
                            break;
                        case 2:
                            spinnerPosition = String.valueOf(contratSpinner.getSelectedItemPosition());
                            bundle = new Bundle();
                            fragment = new BillingFragment_();
                            bundle.putString("spinnerPosition", spinnerPosition);
                            fragment.setArguments(bundle);
                            break;
                        default:
                            return;
                    }
                    EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
                }
            }));

        }else {
            //Getting spinnerPosition from the fragment arguments
            Bundle bundle = getArguments();
            // Without arguments, spinnerPosition keeps its previous value, and parseInt throws
            // NumberFormatException if that is still null; callers reaching this branch are
            // expected to supply "spinnerPosition".
            if (bundle != null) spinnerPosition = bundle.getString("spinnerPosition");
            //Setting Spinner
            ArrayAdapter dataAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contratSpinner.setAdapter(dataAdapter);
            spinnerConfigMethod();
            // The argument string is parsed here; for example, "0" selects the first contract.
            contratSpinner.setSelection(Integer.parseInt(spinnerPosition));

            String[] contratDetailList = getResources().getStringArray(R.array.contratDetailList);
            RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(contratDetailList, getActivity());
            recycler_view.setAdapter(recyclerViewAdapter);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
            recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle;
                    Fragment fragment;
                    switch (position) {
                        case 0:
                            // This branch writes back to spinnerPosition, so after a tap the field
                            // holds the index that was sent.
                            spinnerPosition = String.valueOf(contratSpinner.getSelectedItemPosition());
                            bundle = new Bundle();
                            fragment = new LogementFragment_();
                            bundle.putString("spinnerPosition", spinnerPosition);
                            bundle.putString("LS", "L");
                            fragment.setArguments(bundle);
                            break;
                        case 1:
                            spinnerPosition = String.valueOf(contratSpinner.getSelectedItemPosition());
                            bundle = new Bundle();
                            fragment = new LogementFragment_();
                            bundle.putString("spinnerPosition", spinnerPosition);
                            bundle.putString("LS", "S");
                            fragment.setArguments(bundle);
                            break;
                        case 2:
                            spinnerPosition = String.valueOf(contratSpinner.getSelectedItemPosition());
                            bundle = new Bundle();
                            fragment = new BillingFragment_();
                            bundle.putString("spinnerPosition", spinnerPosition);
                            fragment.setArguments(bundle);
                            break;
                        default:
                            return;
                    }
                    EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
                }
            }));

        }


    }


    private void spinnerConfigMethod() {
    }

    /**
     * Runs after afterViews on first display and again each time the fragment returns to the
     * foreground, so in the LogementFragment_ case the adapter and stored index are set a second
     * time from preferences.
     */
    @Override
    public void onResume() {
        if (DashboardActivity.className != null && DashboardActivity.className.equals("fr.brarator.ligeris.fragments.LogementFragment_")){
            spinnerPositionChange = getActivity().getSharedPreferences(preferencesName, 0).getString("spinnerPositionChange", "");
            //Setting Spinner

            ArrayAdapter dataAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contratSpinner.setAdapter(dataAdapter);
            // Same rule as in afterViews: the stored string must parse as an int, and it must
            // index a contract in the adapter.
            contratSpinner.setSelection(Integer.parseInt(spinnerPositionChange));
        }
        super.onResume();
    }
}

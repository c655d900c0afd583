/*
 * Shows a year-by-year grid of months and a list of the tenant's receipts, and sends download
 * requests for them. Tapping a listed receipt downloads that single term, while the download
 * button gathers every selected month of every year stored in MonthListAdapter into one request
 * for the contract chosen in the spinner. The chosen contract position and the document list are
 * shared through the BraratorLocataireManager singleton. Each download shows the progress dialog,
 * which stays up until a DownloadTaskDone event arrives over EventBus. Fields are bound from the
 * layout before afterViews runs, which wires up all the listeners.
 */
package fr.brarator.ligeris.fragments;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.adapters.AttachementArrayAdapter;
import fr.brarator.ligeris.adapters.DocumentsListAdapter;
import fr.brarator.ligeris.adapters.GridAdapter;
import fr.brarator.ligeris.adapters.MonthListAdapter;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.models.DocumentModel;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_documents_receipts)
public class RentReceiptsFragment extends Fragment {


    @ViewById(R.id.gridview)
    GridView gridView;

    @ViewById(R.id.documents_receipts_year)
    TextView yearView;

    @ViewById(R.id.documents_receipts_contrats_spinner)
    Spinner contractSpinner;

    @ViewById(R.id.documents_receipts_files_list)
    ListView filesList;

    DocumentsListAdapter documentsAdapter;

    @ViewById(R.id.documents_receipts_body)
    ScrollView bodyScrollView;

    @ViewById(R.id.documents_receipts_next_year_btn)
    ImageButton nextYearButton;

    @ViewById(R.id.documents_receipts_prev_year_btn)
    ImageButton prevYearButton;

    /**
     * Bound to the same list id as filesList, so both fields refer to the same ListView.
     */
    @ViewById(R.id.documents_receipts_files_list)
    ListView receiptsList;

    @ViewById(R.id.documents_receipts_download_btn)
    Button downloadButton;

    @ViewById(R.id.receiptRootView)
    LinearLayout receiptRootLayout;

    /**
     * Four-digit year taken from the device clock in afterViews; the next-year button never goes
     * past it.
     */
    private int currentYear;
    /**
     * One-based month (January is 1), unlike Calendar.MONTH.
     */
    private int currentMonth;

    /**
     * Month names from R.array.Mob_months, used to fill MonthListAdapter for each year on first
     * display.
     */
    private String [] months;

    private GridAdapter gridAdapter;

    private ProgressDialog mProgressDialog;

    ArrayList<String> receiptLabels;

    /**
     * Rebuilt on each download call; the two download methods share this field.
     */
    Map<String, String> requestParams;
    /**
     * Term string passed to NetworkTasks alongside the parameters: a single term for one receipt,
     * or each selected term prefixed by an underscore for a multi download.
     */
    String selectedTerms;


    /*
        download all receipts corresponding to all selected months from one single request
     */
    private void downloadMultiReceipts (){

        requestParams = new HashMap<>();
        selectedTerms = "";

        requestParams.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().
                get(BraratorLocataireManager.getInstance().getContractPosition()).getId());

        // Walks the selections of every year visited so far, not only the year on screen, so
        // months picked in other years are sent as well.
        for (Map.Entry<String, List<MonthListAdapter.Month>> entry : MonthListAdapter.getItemMap().entrySet()) {
            String year = entry.getKey();
            List<MonthListAdapter.Month> months = entry.getValue();
            for(int i = 0; i < months.size(); i++){
                MonthListAdapter.Month currentMonth = months.get(i);
                if (currentMonth.isSelected()){
                    // Month ids are zero-based, so one is added and the result is padded to two
                    // digits; id 0 gives "01" and id 11 gives "12".
                    String id = String.format("%02d", currentMonth.getId()+1);
                    // The key holds the year and the month, so the same month picked in two years
                    // is sent twice. The value is year then the one-based month with two digits,
                    // for example year "2016" and month id 2 give "201603".
                    requestParams.put("terms_" + year + id, year + id);
                    // For example, March and April of 2016 give "_201603_201604".
                    selectedTerms += "_" + year + id;
                }
            }
        }

        requestParams.put("docLang", "fr");

        // The map always holds idContract and docLang, so a size of two means no month was
        // selected; the request is not sent and a toast asks for at least one month.
        if (requestParams.size() == 2 ){
            Toast.makeText(getContext(), "Vous devez sélectionner au moins un mois", Toast.LENGTH_SHORT).show();
        }else {
            // The dialog is dismissed in onEvent when the network task reports back.
            mProgressDialog.show();
            RequestQueue rQueue = NetworkTasks.requestQueue(getContext());
            Request<?> req = NetworkTasks.downloadMultiReceipts(selectedTerms, requestParams, getActivity());
            rQueue.add(req);
        }

    }

    /**
     * Requests one receipt; position indexes the manager's document list, which lines up with the
     * list rows because the labels are built from that list in the same order.
     */
    private void downloadReceipt(int position) {

        requestParams = new HashMap<String, String>();
        ArrayList<DocumentModel> documents = BraratorLocataireManager.getInstance().getDocModel();
        // The list holds the receipts of every contract: each is asked for under its own.
        requestParams.put("idContract", documents.get(position).getId_contrat());

        // A single term goes under "terms[]", unlike the per-month "terms_" keys of the multi
        // download.
        requestParams.put("terms[]", documents.get(position).getTerme());

        requestParams.put("docLang", "fr");

        selectedTerms = documents.get(position).getTerme();

        mProgressDialog.show();

        RequestQueue mQueue = NetworkTasks.requestQueue(getContext());
        Request<?> mStringRequest = NetworkTasks.downloadReceipt(selectedTerms, requestParams, getActivity());
        mQueue.add(mStringRequest);

    }
    /*
        Refresh the month grid for the displayed year

        @param: year to display
     */
    private void onYearChanged(int year) {
        // The next-year button is shown pressed while the current year is displayed, since that
        // button cannot move past it.
        if (year == currentYear) {
            nextYearButton.setPressed(true);
        }else {
            nextYearButton.setPressed(false);
        }
        Resources resources = getResources();
        // add the year to the item map if missing
        if (MonthListAdapter.getItems(year) == null)
            MonthListAdapter.addItems(months, year);
        // retrieve items corresponding to the selected year
        List<MonthListAdapter.Month> items = MonthListAdapter.getItems(year);
        /**
         * Grid view loop for initialisation
         **/
        if (gridView!= null) {
            // getChildAt returns only child views that currently exist, so a null child is skipped
            // rather than styled.
            for (int i = 0; i < gridView.getCount(); i++) {
                if (gridView.getChildAt(i) != null) {
                    FrameLayout frame = (FrameLayout) gridView.getChildAt(i).findViewById(R.id.frame_grid_adapter);
                    TextView textView = (TextView) gridView.getChildAt(i).findViewById(R.id.grid_adapter_textView);

                    // Selected year is the current one: limit selectable months to those of elapsed months
                    if ((year == currentYear) && i >= currentMonth - 1) {
                        frame.setEnabled(false);
                        textView.setTextColor(resources.getColor(R.color.color_grey));
                        frame.setBackgroundColor(resources.getColor(R.color.color_gray));
                    } else {
                        frame.setEnabled(true);
                        // In other years each cell's colours follow the stored selection: white
                        // text on grey when selected, grey text on white when not.
                        if (items.get(i).isSelected()) {
                            textView.setTextColor(resources.getColor(R.color.color_white));
                            frame.setBackgroundColor(resources.getColor(R.color.color_grey));
                        } else {
                            textView.setTextColor(resources.getColor(R.color.color_grey));
                            frame.setBackgroundColor(resources.getColor(R.color.color_white));
                        }
                    }
                }
            }
        }
    }

    @AfterViews
    public void afterViews()   {
        // Posted so the scroll runs after layout, when the ScrollView knows its content height and
        // can reach the bottom.
        bodyScrollView.post(new Runnable() {
            @Override
            public void run() {
                bodyScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        // Tells the host to show the receipts title on its tab.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_receipts));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, storage write access must be granted at run time.
            if ((ContextCompat.checkSelfPermission(getActivity(),
                    "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
                // Should we show an explanation?
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // No explanation needed, we can request the permission.
                    String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                    // The result of code 1 is not handled in this class.
                    ActivityCompat.requestPermissions(getActivity(), perms, 1);
                } else {
                    // Asked again after a denial, with a word on why.
                    Toast.makeText(getContext(), "Autorisation nécessaire!", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
            }
        }

        // EventBus throws if the same subscriber is registered twice, so a repeated afterViews
        // call must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //create the progress dialog displayed when a download is in progress
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.dowload_in_progress));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);

        // the current year is displayed first
        nextYearButton.setPressed(true);

        nextYearButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed year is read back from the text view, which is the only record of
                // the year on screen.
                int yearToDisplay = Integer.parseInt(yearView.getText().toString()) + 1;
                // Clicks past the current year are ignored, leaving the text, the grid and the
                // animation unchanged.
                if (yearToDisplay > currentYear)
                    return;
                yearView.setText(yearToDisplay + "");
                yearView.invalidate();
                onYearChanged(yearToDisplay);

                Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.grid_right);
                gridView.setAnimation(a);
            }
        });

        prevYearButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click steps back one year; onYearChanged creates that year's month entries
                // on first visit.
                int yearToDisplay = Integer.parseInt(yearView.getText().toString()) - 1;
                yearView.setText(yearToDisplay + "");
                yearView.invalidate();
                onYearChanged(yearToDisplay);

                Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.grid_left);
                gridView.setAnimation(a);
            }
        });

        /**
         * Grid view initialisation with the current year data
         */
        months = getResources().getStringArray(R.array.Mob_months);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get a one-based month.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        yearView.setText(currentYear+"");
        // The current year's months must exist in MonthListAdapter before the adapter below reads
        // them.
        MonthListAdapter.addItems(months, Integer.parseInt(yearView.getText().toString()));

        gridAdapter = new GridAdapter(getContext(),MonthListAdapter.
                getItems(Integer.parseInt(yearView.getText().toString())));
        gridView.setAdapter(gridAdapter);

        ViewGroup.LayoutParams param = gridView.getLayoutParams();
        // Fixed height in pixels, since LayoutParams sizes are pixel values.
        param.height = 350;
        gridView.setLayoutParams(param);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.grid_adapter_textView);
                FrameLayout frame = (FrameLayout) view.findViewById(R.id.frame_grid_adapter);
                Resources resources = getResources();
                // The clicked entry comes from the year shown in the text view, so a tap changes
                // that year's selection only.
                MonthListAdapter.Month month = MonthListAdapter.getItem(Integer.parseInt(yearView.getText().toString()),position);
                if (month!= null) {
                    // Three cases: an unselected enabled cell is selected; a disabled cell keeps
                    // its greyed colours; an enabled selected cell is deselected.
                    if (!month.isSelected() && frame.isEnabled()) {
                        month.select();
                        textView.setTextColor(resources.getColor(R.color.color_white));

                        gridAdapter.notifyDataSetChanged();
                        frame.setBackgroundColor(resources.getColor(R.color.color_grey));
                    } else if  (!frame.isEnabled()) {
                        textView.setTextColor(resources.getColor(R.color.color_grey));
                        frame.setBackgroundColor(resources.getColor(R.color.color_gray));
                    }else {
                        month.deselect();
                        textView.setTextColor(resources.getColor(R.color.color_grey));
                        frame.setBackgroundColor(resources.getColor(R.color.color_white));
                    }
                }

            }

        });
        /**
         * List View containing the receipts of the given tenant
         */

        ArrayList<DocumentModel> documentModels = BraratorLocataireManager.getInstance().getDocModel();
        // When the manager holds no documents, the receipts list, its click handler and the
        // download button handler are all left unset.
        if (documentModels != null) {
            int receiptNum = documentModels.size();
            receiptLabels = new ArrayList<>();

            for (int i = 0; i < receiptNum; i++) {
                if (i < receiptNum)
                    receiptLabels.add("Ma quittance N° " + documentModels.get(i).getTerme());
            }
            Log.i("listlist", ""+receiptLabels);
            AttachementArrayAdapter adapter = new AttachementArrayAdapter(getContext(),
                    R.layout.receipts_list_adapter, receiptLabels);

            receiptsList.setAdapter(adapter);

            // enable scrolling
            receiptsList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Disallow the touch request for parent scroll on touch of child view
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            receiptsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Offline taps show a snackbar on the root layout and send nothing.
                    if (NetworkUtils.getInstance(getActivity()).isOnline())   {
                        mProgressDialog.show();
                        downloadReceipt(position);
                    } else {
                        NetworkUtils.showNetworkSnackBar(receiptRootLayout);
                    }
                }
            });

            downloadButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.getInstance(getActivity()).isOnline())   {
                        downloadMultiReceipts();
                    } else {
                        NetworkUtils.showNetworkSnackBar(receiptRootLayout);
                    }

                }
            });
        }

        contractSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the chosen contract in the shared manager, where downloadMultiReceipts
                // reads it to fill idContract.
                BraratorLocataireManager.getInstance().setContractPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Called after the spinner listener is set, so the restored selection also passes through
        // it.
        initSpinner();

        documentsAdapter = new DocumentsListAdapter(getContext());



        // Posted so the grid has created its cells before onYearChanged styles them; otherwise
        // every getChildAt would return null.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                onYearChanged(currentYear);
            }
        });

    }

    /**
     * Does nothing when there is no tenant or no contract list; each spinner row shows the
     * contract's toString text through ArrayAdapter.
     */
    public void initSpinner () {
        if ((BraratorLocataireManager.getInstance().getTenant() != null) &&
                (BraratorLocataireManager.getInstance().getTenant().getContrats() != null)){
            ArrayAdapter<ContratModel> dataAdapter = new ArrayAdapter<ContratModel>(getContext(),
                    R.layout.simple_spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());
            dataAdapter.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            contractSpinner.setAdapter(dataAdapter);
            // Restores the contract chosen earlier, so the spinner matches the position
            // downloadMultiReceipts will use.
            contractSpinner.setSelection(BraratorLocataireManager.getInstance().getContractPosition());
        }
    }


    @Subscribe
    public void onEvent(ApplicationEvents.DownloadTaskDone event) {
        // The dialog is dismissed whatever the result; any message other than "success", in any
        // letter case, shows a toast saying no receipts were found for the selected months.
        mProgressDialog.dismiss();
        if(!event.msg.equalsIgnoreCase("success"))
            Toast.makeText(getContext(), "Pas de quittances trouvés pour les mois sélectionnés. ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in afterViews, so events stop reaching this fragment once its
        // views are gone.
        EventBus.getDefault().unregister(this);
    }
}

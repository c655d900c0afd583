/*
 * Builds and sends a new claim. Four spinners are filled in a chain from the category tree held by
 * BraratorLocataireManager: category, then type, then kind, then reason. Each selection listener
 * rebuilds the next list from the chosen positions. A horizontal strip of 20 days drives a
 * three-column grid of hour checkboxes held in a DateAdapter. The user can also add a photo or PDF
 * and have the comment read aloud. The validate button checks the form while online, then shows a
 * confirmation dialog; confirming queues a Volley request, and an AddClaimTaskDone event on
 * EventBus closes the progress dialog and pops the fragment.
 */
package fr.brarator.ligeris.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;

import fr.brarator.library.CustomProgressDialog;
import fr.brarator.library.ImageHelper;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.adapters.AvailabilitiesListAdapter;
import fr.brarator.ligeris.adapters.CalendarGridAdapter;
import fr.brarator.ligeris.adapters.DateAdapter;
import fr.brarator.ligeris.adapters.HoursListAdapter;
import fr.brarator.ligeris.adapters.RecyclerAdapter;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.ClaimCategoryModel;
import fr.brarator.ligeris.models.ClaimKindsModel;
import fr.brarator.ligeris.models.ClaimModel;
import fr.brarator.ligeris.models.ClaimReasonModel;
import fr.brarator.ligeris.models.ClaimTypesModel;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.FileHelper;
import fr.brarator.ligeris.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.addclaimfragment)
public class AddClaimFragment extends Fragment {

    @ViewById(R.id.action_bar_title)
    public TextView mTitle;
    @ViewById(R.id.add_claim_spinner_types_label)
    public TextView catLabel;
    @ViewById(R.id.add_claim_spinner_kinds_label)
    public TextView kindLabel;
    @ViewById(R.id.add_claim_spinner_reasons_label)
    public TextView reasonLabel;
    @ViewById(R.id.addClaimRootView)
    public RelativeLayout mRootView;
    @ViewById(R.id.add_claim_cancel_btn)
    public Button mCancelButton;
    @ViewById(R.id.add_claim_spinner_categories_label)
    public TextView typeLabel;
    @ViewById(R.id.add_claim_spinner_categories)
    public Spinner categoriesSpinner;
    @ViewById(R.id.add_claim_spinner_types)
    public Spinner typeSpinner;
    @ViewById(R.id.add_claim_spinner_kinds)
    public Spinner kindSpinner;
    @ViewById(R.id.add_claim_spinner_reasons)
    public Spinner reasonsSpinner;
    @ViewById(R.id.add_claim_comment)
    public EditText mComment;
    @ViewById(R.id.add_claim_calendar_recyclerView)
    public RecyclerView mRecyclerView;
    @ViewById(R.id.add_claim_calendar_month)
    public TextView mCalendarMonth;
    @ViewById(R.id.add_claim_calendar_listView)
    public ListView mListView;
    @ViewById(R.id.add_claim_calendar_gridView)
    public GridView mGridView;
    @ViewById(R.id.add_claim_validate_btn)
    public Button mValidateBtn;
    @ViewById(R.id.custom_confirmation_dialog_message)
    public TextView comment;
    @ViewById(R.id.add_claim_camera_button)
    public ImageButton mCameraBtn;
    @ViewById(R.id.add_claim_attached_file_button)
    public ImageButton mAttachedFileBtn;
    @ViewById(R.id.add_claim_camera_img)
    ImageView cameraImageView;
    @ViewById(R.id.add_claim_remove_file_btn)
    ImageButton removeFileButton;
    @ViewById(R.id.add_claim_attached_file_name)
    TextView attachedFileNameLabel;
    @ViewById(R.id.add_claim_attached_file_name_dialog)
    TextView attachedFileNameDialogLabel;
    @ViewById(R.id.add_claim_attached_file_layout)
    LinearLayout attachedFileLayout;
    @ViewById(R.id.add_claim_availability_comment)
    EditText availabilityCommentInput;
    @ViewById(R.id.layoutBorder)
    LinearLayout borderLayout;
    /**
     * Set from a camera or gallery result and sent by postData under the part name
     * "claim_img.jpeg"; cleared by deleteAttachementFile.
     */
    Bitmap thumbnailBitmap;
    /**
     * The PDF chosen through openFileDialog, sent by postData under its own file name; null when
     * nothing is attached.
     */
    File attachedFile;
    public LinearLayoutManager mLinearLayoutManager;
    /**
     * Each of these lists matches its spinner shifted by one, because every spinner keeps a prompt
     * at position 0; spinner position p reads element p - 1.
     */
    ArrayList<ClaimCategoryModel> categories;
    ArrayList<ClaimKindsModel> kinds;
    ArrayList<ClaimTypesModel> types;
    ArrayList<ClaimReasonModel> reasons;
    public CustomProgressDialog mProgressDialog;
    /**
     * Holds the 20 strip days, their chosen hours and the three "selected day" slots that the grid
     * columns show; it is created in afterViews before any of the init methods, which all read it.
     */
    private DateAdapter dateObject;
    /**
     * Rebuilt by initConfirmationDialog and read by postData, so the confirmation dialog must be
     * set up before postData runs; the validate flow guarantees this order.
     */
    private Map<Integer, DateAdapter.Day> selectedDays;
    /**
     * These are compile-time constants because they are final and set from literals, which is what
     * lets onActivityResult use them as case labels.
     */
    final int cameraRequestCode = 1;
    final int pictureRequestCode = 2;
    final int fileRequestCode = 3;
    /**
     * Static, so one value is shared by every instance of the fragment; it is reset in
     * deleteAttachementFile and after a successful send.
     */
    private static Uri fileUri = null;
    /**
     * Holds a "file:" URI string, not a bare path, so it is read back through Uri.parse.
     */
    private String mCurrentPhotoPath;

    private final Context context = getContext();

    ClaimModel claim;

    /**
     * Kept because the type and kind listeners only receive their own spinner's position and need
     * the upstream choices to walk the category tree.
     */
    int selectedCategoryPosition = 0;
    int selectedTypePosition = 0;
    private ClaimModel claimModel;
    /**
     * True only after the text-to-speech engine accepted the device locale; speakOut does nothing
     * until then.
     */
    private boolean ready;
    private TextToSpeech textToSpeech;

    public AddClaimFragment() {}

    /**
     * With exactly one category, i ends at 1 and that category is preselected. With several, the
     * loop ends with i equal to the category count, which is the position of the last category, so
     * the spinner opens on it. With none, only the prompt is listed and stays selected. Any
     * exception is printed and leaves the spinner as it was.
     */
    private void ClaimCategory() {
        try {

            new ArrayList<>().equals(BraratorLocataireManager.getInstance().getClaims());

            List<String> categoriesSpinnerArray = new ArrayList<>();
            categories = new ArrayList<>();

            int i=0;
            // The prompt goes in first so that category k (0-based) sits at spinner position k +
            // 1, the offset that ClaimTypes and postData subtract.
            categoriesSpinnerArray.add(getActivity().getString(R.string.Mob_my_claim_category));

            categories = BraratorLocataireManager.getInstance().getClaimCategoryModelsObject();
            if (categories.size() == 1){
                categoriesSpinnerArray.add(categories.get(0).getLIBELLE());
                i=1;
            } else {
                for(ListIterator<ClaimCategoryModel> it = categories.listIterator(); it.hasNext() && i != categories.size(); i++) {
                    categoriesSpinnerArray.add(categories.get(i).getLIBELLE());
                }
            }
            ArrayAdapter<String> adapter = initSpinnerValues(categoriesSpinnerArray);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categoriesSpinner.setAdapter(adapter);
            categoriesSpinner.setSelection(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both positions count the prompt at 0. For example, category position 2 and type position 3
     * read getClaimCategoryModelsObject().get(1).getType().get(2).getKind(). If either position is
     * 0, kinds stays empty and only the prompt is listed.
     */
    private void ClaimKinds(int typePosition, int categoryPosition) {

        kinds = new ArrayList<>();

        List<String> kindsSpinnerArray = new ArrayList<>();

        if(categoryPosition>0 && typePosition >0){
            kinds = BraratorLocataireManager.getInstance().getClaimCategoryModelsObject().get(categoryPosition-1).getType().get(typePosition-1).getKind();
        }

        kindsSpinnerArray.add(getActivity().getString(R.string.Mob_my_claim_kind));
        // getKind may return null; then the spinner gets only the prompt.
        if(kinds != null) {
            int i = 0;
            for(ListIterator<ClaimKindsModel> it = kinds.listIterator(); it.hasNext();) {
                System.out.println(it.next());
                kindsSpinnerArray.add(kinds.get(i).getLIBELLE());
                i++;
            }
        }
        Log.i("alist", "" + kindsSpinnerArray);

        ArrayAdapter<String> adapter = initSpinnerValues(kindsSpinnerArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        kindSpinner.setAdapter(adapter);
        // This resets the kind spinner to the prompt each time its list is rebuilt, so a kind from
        // a previous type cannot stay selected.
        kindSpinner.setSelection(0);
    }

    /**
     * Position 0 of any spinner gives an empty reason list, with only the prompt shown.
     */
    private void ClaimReasons(int kindPosition, int categoryPosition, int typePosition) {

        // All three positions include the prompt, hence the -1 on each index. For instance, kind
        // 4, category 2 and type 3 read get(1), get(2) and get(3) down the tree.
        reasons = new ArrayList<>();

        List<String> reasonsSpinnerArray = new ArrayList<>();

        if(kindPosition > 0 && categoryPosition>0 && typePosition >0){
            reasons = BraratorLocataireManager.getInstance().getClaimCategoryModelsObject().get(categoryPosition-1).getType().get(typePosition-1).getKind().get(kindPosition-1).getReason();
        }
        // A kind with no reason list leaves only the prompt, so no earlier reason stays chosen.
        if (reasons == null) reasons = new ArrayList<>();
        if(reasons != null) {

            ListIterator<ClaimReasonModel> it = reasons.listIterator();
            reasonsSpinnerArray.add(getActivity().getString(R.string.Mob_my_claim_reason));
            int i = 0;
            while (it.hasNext()) {
                System.out.println(it.next());
                reasonsSpinnerArray.add(reasons.get(i).getLIBELLE());
                i++;
            }

            ArrayAdapter<String> adapter = initSpinnerValues(reasonsSpinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            reasonsSpinner.setAdapter(adapter);
            reasonsSpinner.setSelection(0);
        }
    }

    /**
     * It fills the type spinner for one category. Position 0, the prompt, leaves the list holding
     * only the prompt string, and a null type list from the model is treated the same way.
     */
    private void ClaimTypes(int categoryPosition) {
        types = new ArrayList<>();

        List<String> typesSpinnerArray = new ArrayList<>();

        typesSpinnerArray.add(getActivity().getString(R.string.Mob_my_claim_concerns));

        if(categoryPosition>0){
             types = BraratorLocataireManager.getInstance().getClaimCategoryModelsObject().get(categoryPosition-1).getType();
        }
        if(types != null) {

            int i = 0;
            for(ListIterator<ClaimTypesModel> it = types.listIterator(); it.hasNext();) {

                System.out.println(it.next());
                if(types != null) {
                    typesSpinnerArray.add(types.get(i).getLIBELLE());
                    i++;
                }
            }
        }

        ArrayAdapter<String> adapter = initSpinnerValues(typesSpinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
    }

    /**
     * A uniquely named JPEG is created in the public DCIM/Camera folder; createTempFile adds a
     * random part between the timestamp prefix and the ".jpg" suffix. It throws IOException if the
     * file cannot be created.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * It only starts the camera when some activity can handle ACTION_IMAGE_CAPTURE and an output
     * file could be created; otherwise nothing happens.
     */
    private void dispatchTakePictureIntent() throws IOException {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.getMessage();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The URI handed to the camera comes from a second createImageFile call, which
                // also overwrites mCurrentPhotoPath. onActivityResult therefore reads the same
                // file the camera wrote. The authority string has to match a FileProvider declared
                // in the app manifest.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getActivity(),
                                "fr.brarator.ligeris.provider",
                                createImageFile()));
                startActivityForResult(cameraIntent, cameraRequestCode);
            }
        }
    }


    @Click(R.id.add_claim_cancel_btn)
    public void CancelClicked() {
        // Cancelling discards the form by returning to the previous back-stack entry; nothing is
        // saved.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * This runs once the injected views are bound. The order matters: dateObject must exist before
     * the list, grid and strip are initialised, and the spinners get their listeners only after
     * the category list and any preset selections are in place.
     */
    @AfterViews
    public void afterViews() {


        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_add_claim));

        // EventBus refuses a second registration of the same subscriber, and this method can run
        // again when the view is recreated, so registration is guarded; onDestroyView unregisters.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        
        // The hour labels passed here are the same array the hours list and onDayChanged use, so
        // the grid rows, the list rows and the hours in each day line up.
        dateObject = new DateAdapter(getResources().getStringArray(R.array.Mob_hours));

        initListView();
        initGridView();
        initRecyclerView();


        //region on Button attached file click listener
        mAttachedFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileDialog();
            }
        });
        //endregion

        //region on Button camera click listener
        mCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        //endregion

        ClaimCategory();

        //region Après click notification
        if (getArguments() != null) {
            // When the arguments carry come_from_nfc set to true, the type, kind and reason lists
            // are filled for fixed positions before those positions are selected. Without that,
            // the selections would point past the end of lists that hold only a prompt.
            if (getArguments().containsKey("come_from_nfc")) {
                boolean comeFromNfc = getArguments().getBoolean("come_from_nfc");
                if (comeFromNfc) {
                    ClaimTypes(2);
                    ClaimKinds(3, 2);
                    ClaimReasons(4, 2, 3);

                    categoriesSpinner.setSelection(2, true);
                    typeSpinner.setSelection(3, true);
                    kindSpinner.setSelection(4, true);
                    reasonsSpinner.setSelection(6, true);
                }
            }
        }
        //endregion

        categoriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position is stored before ClaimTypes so the type listener, when it fires,
                // rebuilds kinds against this category.
                selectedCategoryPosition = position;
                ClaimTypes(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // ClaimKinds gets this position directly, so it does not depend on
                // selectedTypePosition, which is updated just after for the kind listener to use.
                ClaimKinds(position, selectedCategoryPosition);
                selectedTypePosition = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        kindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ClaimReasons(pos, selectedCategoryPosition, selectedTypePosition);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A claim can only be confirmed online and with a valid form; a failed check shows a
        // snackbar or an error toast and no dialog.
        mValidateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.getInstance(getActivity()).isOnline()) {
                    NetworkUtils.showNetworkSnackBar(mRootView);
                } else {
                    if (isValidData()) {
                        final Dialog dialog = new Dialog(getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_claim_confirmation_dialog);


                        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.custom_confirmation_dialog_cancel_img);
                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        Button dialogCancelBtn = (Button) dialog.findViewById(R.id.custom_confirmation_dialog_cancel_btn);
                        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        Button dialogValidateBtn = (Button) dialog.findViewById(R.id.custom_confirmation_dialog_validate_btn);
                        dialogValidateBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // postData shows its own progress dialog before the confirmation
                                // dialog is dismissed here.
                                AddClaimFragment.this.postData();
                                dialog.dismiss();
                            }
                        });

                        // The dialog's content must be filled before show(); this also builds
                        // selectedDays, which postData reads.
                        initConfirmationDialog(dialog);
                        dialog.show();
                    }
                }
            }
        });

        mComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom drawables in that
                // order, so index 2 is the right-hand icon.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release whose x position reaches into the width of the right drawable
                    // counts as a tap on the icon.
                    if (event.getRawX() >= (mComment.getRight() - mComment.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // Touch on the right drawable reads the comment aloud
                        speakOut();
                        // Returning true consumes the touch, so the text field does not also
                        // handle it as a tap in its text.
                        return true;
                    }
                }
                return false;
            }
        });


        // Initialisation is asynchronous: setLanguage is only called from onInit, so ready stays
        // false until the engine has started.
        textToSpeech = new TextToSpeech(getActivity().getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                setTextToSpeechLanguage();
            }
        });
    }

    /**
     * This pairs with the guarded registration in afterViews, so no events arrive once the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The onInit status is not checked here; ready becomes true only when setLanguage accepts the
     * configured locale, and it stays false for missing language data, an unsupported language or
     * a null locale.
     */
    private void setTextToSpeechLanguage() {
        int result;

        Locale locale = getResources().getConfiguration().locale;

        if (locale == null) {
            ready = false;
        } else {
            result = textToSpeech.setLanguage(locale);
            if (result == TextToSpeech.LANG_MISSING_DATA) {
                ready = false;
            } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ready = false;
            } else {
                ready = true;
            }
        }
    }

    private void speakOut() {
        if (ready) {
            // The comment text is shown in a toast as well as spoken, so there is visible feedback
            // even when the sound is off.
            String sentence = mComment.getText().toString();
            Toast.makeText(getContext(), sentence, Toast.LENGTH_SHORT).show();
            String myUtteranceID = UUID.randomUUID().toString();
            // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the reading
            // instead of queuing it. The random id only tags this utterance.
            textToSpeech.speak(sentence, TextToSpeech.QUEUE_FLUSH, null, myUtteranceID);
        }
    }

    /**
     * Permet de transformer une valeur en dp en une valeur en pixel
     *
     * @param dp
     *            La valeur à convertir
     * @return La valeur convertie
     */
    public int convertDpToPx(int dp) {
        // Horizontal physical dpi is used as the scale against the 160 dpi default. For example,
        // at 320 xdpi, 49 is below the 540 threshold and becomes 55, and 55 × 320/160 gives 110
        // pixels.
        float density = getResources().getDisplayMetrics().xdpi;
        if (density < 540) {
            dp += 6;
        }
        return Math.round(dp * (density / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * This removes both kinds of attachment at once: the photo thumbnail and preview, the shared
     * URI and the PDF with its name row.
     */
    @Click(R.id.add_claim_remove_file_btn)
    public void deleteAttachementFile() {
        thumbnailBitmap = null;
        AddClaimFragment.fileUri = null;
        attachedFile = null;
        cameraImageView.setImageDrawable(null);
        attachedFileNameLabel.setText("");
        attachedFileLayout.setVisibility(View.GONE);
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera, gallery or file picker leaves the
     * current attachment untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case cameraRequestCode:
                    try {
                        // The camera already wrote the full image to the file named in
                        // mCurrentPhotoPath. Only a thumbnail is kept for sending, while Glide
                        // loads the file itself for the preview.
                        thumbnailBitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        Glide.with(this)
                                .load(Uri.parse(mCurrentPhotoPath))
                                .into(cameraImageView);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                case pictureRequestCode:
                    try {
                        // The gallery URI is kept in the static fileUri so initConfirmationDialog
                        // can preview it when no camera photo path is set.
                        AddClaimFragment.fileUri = data.getData();
                        thumbnailBitmap = ImageHelper.getThumbnail(AddClaimFragment.fileUri, getContext());
                        Glide.with(this)
                                .load(AddClaimFragment.fileUri).into(cameraImageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;

                case fileRequestCode:
                    //attached file
                    try {
                        // The result URI is kept so the file can be read. A failure anywhere in
                        // this block is printed, but the success toast below is still shown.
                        AddClaimFragment.fileUri = data.getData();
                        attachedFile = new File(AddClaimFragment.fileUri.getPath());
                        // The picked document is copied under its name, and that copy is sent.
                        attachedFile = FileHelper.copyToCache(getContext(), AddClaimFragment.fileUri);
                        attachedFileNameLabel.setText(attachedFile.getName());
                        attachedFileLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;

                // The toast appears only for an unknown request code that returned RESULT_OK.
                default:
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This runs once the claim has been posted. It closes the progress dialog opened in postData,
     * which must therefore be non-null. It also clears the photo path and shared URI so the next
     * form starts empty, then leaves the screen.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.AddClaimTaskDone event) {
        Toast.makeText(getContext(), getString(R.string.Mob_synchronaze), Toast.LENGTH_SHORT).show();
        mProgressDialog.dismiss();
        mCurrentPhotoPath = "";
        AddClaimFragment.fileUri = null;

        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * It fills the confirmation dialog with the chosen type, kind and reason, a preview of the
     * photo, the comment and the availabilities. The format string takes those three spinner texts
     * in that order.
     */
    private void initConfirmationDialog(Dialog dialog) {

        TextView commentDialog = (TextView) dialog.findViewById(R.id.custom_confirmation_dialog_message);
        commentDialog.setText(String.format(getResources().getString(R.string.Mob_my_claim_category_type_king_reason), typeSpinner.getSelectedItem().toString(), kindSpinner.getSelectedItem().toString(), reasonsSpinner.getSelectedItem().toString()));

        //region set Line picture
        ImageView cameraImg = (ImageView) dialog.findViewById(R.id.claim_camera_img);
        Log.e("mCurrentPhotoPath", "" + mCurrentPhotoPath);
        Log.e("fileUri", "" + AddClaimFragment.fileUri);
        // A camera photo path takes priority; the gallery URI is only previewed when no photo path
        // is set.
        if (mCurrentPhotoPath != null) {
            Glide.with(this)
                    .load(Uri.parse(mCurrentPhotoPath))
                    .into(cameraImg);
        } else if (AddClaimFragment.fileUri != null) {
            Glide.with(this)
                    .load(AddClaimFragment.fileUri).into(cameraImg);
        } else {
            Log.e("mCurrentPhotoPath", "sont null");
        }
        //endregion

        TextView confirmationComment = (TextView) dialog.findViewById(R.id.custom_confirmation_dialog_comment);
        confirmationComment.setText(mComment.getText());


        // selectedDays is rebuilt as a map from 0, 1, 2… to each day that has at least one chosen
        // hour, in the order getDays().values() returns them. For example, if only the second and
        // fifth strip days have hours, they become keys 0 and 1.
        int j = 0;
        selectedDays = new HashMap<>();
        for (DateAdapter.Day day : dateObject.getDays().values()) {
            if (day.getNbHours() > 0) {
                selectedDays.put(j, day);
                j++;
            }
        }
        AvailabilitiesListAdapter adapter = new AvailabilitiesListAdapter(getContext(), selectedDays);

        ListView listView = (ListView) dialog.findViewById(R.id.custom_confirmation_dialog_availabilities);
        listView.setAdapter(adapter);
    }


    /**
     * The grid has 15 cells, three days across and five hour rows down; the empty strings only set
     * the cell count.
     */
    private void initGridView() {
        String[] columns = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

        CalendarGridAdapter gridAdapter = new CalendarGridAdapter(getContext(), columns);
        mGridView.setAdapter(gridAdapter);

        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        // Five rows of 49 dp, less 6 pixels, is the same height given to the hours list, so rows
        // stay aligned.
        params.height = convertDpToPx(49) * 5 -6 ;
        mGridView.setLayoutParams(params);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells run left to right, three per row. For example, cell 7 gives column 1 and
                // row 2, which is the second shown day at the third hour.
                int col = position % 3;
                int row = (position - col) / 3;
                if (dateObject.isSelected(col, row))
                    dateObject.deselect(col, row);
                else
                    dateObject.select(col, row);
                // After the model changes, every grid cell is repainted from the three selected
                // days.
                onDayChanged();
            }
        });
    }

    /**
     * It sets the hour labels beside the grid to the same height as the grid so the two columns
     * line up.
     */
    private void initListView() {
        int height = convertDpToPx(49) * 5 -6 ;

        HoursListAdapter adapter = new HoursListAdapter(getContext(), getResources().getStringArray(R.array.Mob_hours));
        mListView.setAdapter(adapter);

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = height;
        mListView.setLayoutParams(params);


    }


    /**
     * It builds 20 consecutive days starting yesterday. Index 0 is yesterday and indexes 1 to 3
     * are today and the next two days, which fill the three grid columns at first.
     */
    private void initRecyclerView() {
        final Resources resources = getResources();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        int i = 0;
        int weekDay;
        int previousWeekDay;
        int day;

        String[] days = new String[20];
        final Calendar calendar = Calendar.getInstance();
        dateObject.year = calendar.get(Calendar.YEAR);
        dateObject.month = calendar.get(Calendar.MONTH);
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, and Mob_days is indexed by that value.
        weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, -1);
        day = calendar.get(Calendar.DATE);
        // The weekday before Sunday wraps to Saturday. For example, if today is Sunday (1),
        // yesterday is labelled with index 7.
        if (weekDay == 1)
            previousWeekDay = 7;
        else
            previousWeekDay = weekDay - 1;

        // Yesterday's label uses previousWeekDay, while weekDay still holds today's value for
        // index 1 in the loop.
        days[i] = resources.getStringArray(R.array.Mob_days)[previousWeekDay] + " " + day;
        dateObject.addDay(i, calendar.get(Calendar.DAY_OF_WEEK), resources.getStringArray(R.array.Mob_days)[previousWeekDay], day, calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));

        i++;
        while (i < 20) {
            calendar.add(Calendar.DATE, 1);
            mCalendarMonth.setText(resources.getStringArray(R.array.Mob_months)[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));


            days[i] = resources.getStringArray(R.array.Mob_days)[weekDay] + " " + calendar.get(Calendar.DATE);
            dateObject.addDay(i, calendar.get(Calendar.DAY_OF_WEEK), resources.getStringArray(R.array.Mob_days)[weekDay], calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
            // Only strip indexes 1 to 3 go into the selected slots, as slots 0 to 2. Such a day is
            // disabled when it falls on a Sunday (1) or Saturday (7), or in a month other than the
            // current one.
            if (i < 4) {
                DateAdapter.Day next = dateObject.getDay("" + i);
                dateObject.addSelectedDay("" + (i - 1), next);
                if (next.getPos() != 1 && next.getPos() != 7 && next.getMonth() == dateObject.month) {
                    next.setDisabled(false);
                } else {
                    next.setDisabled(true);
                }
            }
            // weekDay moves forward alongside the calendar, wrapping from Saturday (7) to Sunday
            // (1).
            weekDay = weekDay == 7 ? 1 : weekDay + 1;

            i++;
        }
        RecyclerAdapter adapter = new RecyclerAdapter(getContext(), days, dateObject);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setScrollingTouchSlop(1);
        // When scrolling stops, the first visible item's position decides which three days the
        // grid shows and which month the header names.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = mLinearLayoutManager.findFirstVisibleItemPosition();
                    TextView textView = (TextView) mLinearLayoutManager.findViewByPosition(position).findViewById(R.id.textViewSpinner);
                    textView.setTextColor(resources.getColor(R.color.color_dark_gray));
                    // Strip item position + 1 is the first of the three days the grid shows, and
                    // its year and month become the current month. For example, first visible 4
                    // makes day 5 the reference.
                    DateAdapter.Day day = dateObject.getDay("" + (position + 1));
                    dateObject.year = day.getYear();
                    dateObject.month = day.getMonth();
                    mCalendarMonth.setText(resources.getStringArray(R.array.Mob_months)[dateObject.month] + " " + dateObject.year);
                    if (day.getPos() != 1 && day.getPos() != 7)
                        day.setDisabled(false);
                    else
                        day.setDisabled(true);
                    // Slots 0 to 2 are remapped before onDayChanged repaints the grid, because the
                    // repaint reads the slots.
                    initSelectedDaysStatus(position);
                    onDayChanged();
                    // Scrolling back to the first visible item makes the strip line up on a whole
                    // item.
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        });
        // The month header ends on the current month rather than the month of the last day built
        // in the loop.
        mCalendarMonth.setText(resources.getStringArray(R.array.Mob_months)[dateObject.month] + " " + dateObject.year);
    }

    /**
     * The three strip items after the first visible one become selected slots 0 to 2. For example,
     * first visible 4 maps items 5, 6 and 7. Each day is dimmed and disabled when it falls on a
     * weekend or outside the month just set in dateObject.
     */
    private void initSelectedDaysStatus(int firstVisibleItemPosition) {
        for (int i = firstVisibleItemPosition + 1, j = 0; i < firstVisibleItemPosition + 4; i++, j++) {
            TextView textView = (TextView) mLinearLayoutManager.findViewByPosition(i).findViewById(R.id.textViewSpinner);
            textView.setTextColor(getResources().getColor(R.color.app_colorPrimary_custom));
            DateAdapter.Day day = dateObject.getDay("" + i);
            dateObject.addSelectedDay("" + j, day);
            if (day.getPos() != 1 && day.getPos() != 7 && day.getMonth() == dateObject.month) {
                textView.setTextColor(getResources().getColor(R.color.app_colorPrimary_custom));
                day.setDisabled(false);
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_dark_gray));
                day.setDisabled(true);
            }
        }
    }

    /**
     * Every claim spinner uses this adapter. Position 0 is its prompt, greyed and disabled in the
     * dropdown so it cannot be picked again, while real entries show in black.
     */
    private ArrayAdapter<String> initSpinnerValues(List<String> list) {
        return new ArrayAdapter<String>(getContext(), R.layout.spinner_item_add_claim, list) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
    }

    /**
     * isValid is set once any check fails, and the method returns its negation, so true means the
     * form may be sent. Each spinner check compares the selected text with its prompt string and
     * colours the matching label red or grey. Every failure adds a line to one toast message.
     */
    private boolean isValidData() {
        Resources resources = getResources();
        String errorMessage = "";
        Boolean isValid = false;
        if (categoriesSpinner.getSelectedItem().equals(getActivity().getString(R.string.Mob_my_claim_category))) {
            errorMessage += "- " + getResources().getString(R.string.Mob_error_the_claim_category_is_mandatory) + " !\n";
            typeLabel.setTextColor(resources.getColor(R.color.color_red));
            isValid = true;
        } else {
            typeLabel.setTextColor(resources.getColor(R.color.color_dark_gray));
        }

        if (typeSpinner.getSelectedItem().equals(getActivity().getString(R.string.Mob_my_claim_concerns))) {
            errorMessage += "- " + getResources().getString(R.string.Mob_error_the_claim_type_is_mandatory) + " !\n";
            catLabel.setTextColor(resources.getColor(R.color.color_red));
            isValid = true;
        } else {
            catLabel.setTextColor(resources.getColor(R.color.color_dark_gray));
        }

        // The kind check compares against the Mob_my_claim_kind prompt that ClaimKinds puts at
        // position 0.
        if (kindSpinner.getSelectedItem().equals(getActivity().getString(R.string.Mob_my_claim_kind))) {
            errorMessage += "- " + getResources().getString(R.string.Mob_error_the_claim_kind_is_mandatory) + " !\n";
            kindLabel.setTextColor(resources.getColor(R.color.color_red));
            isValid = true;
        } else {
            kindLabel.setTextColor(resources.getColor(R.color.color_dark_gray));
        }

        if (reasonsSpinner.getSelectedItem().equals(getActivity().getString(R.string.Mob_my_claim_reason))) {
            errorMessage += "- " + getResources().getString(R.string.Mob_error_the_cliam_reason_is_mandatory) + " !\n";
            reasonLabel.setTextColor(resources.getColor(R.color.color_red));
            isValid = true;
        } else {
            reasonLabel.setTextColor(resources.getColor(R.color.color_dark_gray));
        }

        // An empty comment blocks sending; the field gets an error marker and its bordered layout
        // switches to the error background.
        if (mComment.getText().toString().isEmpty()) {
            borderLayout.setBackgroundResource(R.drawable.bg_white_blue_border_error);
            errorMessage += getString(R.string.comment_required_text);
            mComment.setError(getString(R.string.comment_required));
            isValid = true;
        } else {
            catLabel.setTextColor(resources.getColor(R.color.color_dark_gray));
        }

        int i = 0;
        for (DateAdapter.Day day : dateObject.getDays().values()) {
            if (day.getNbHours() > 0)
                i++;
        }

        // The error toast only appears when at least one check failed, with all messages joined.
        if (isValid) {
            Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
            v.setTextColor(getResources().getColor(R.color.color_orange)); // set the color of toast text
            toast.show();
        }
        return !isValid;
    }

    /**
     * It repaints the whole grid from selected slots 0 to 2: column k shows slot k, and row j
     * shows whether hour j is chosen for that day. The loop counter i only drives three passes.
     */
    private void onDayChanged() {
        int position = mLinearLayoutManager.findFirstVisibleItemPosition();
        String[] hours = getResources().getStringArray(R.array.Mob_hours);

        int k = 0;
        for (int i = position + 1; i < position + 4; i++, k++) {
            DateAdapter.Day day = dateObject.getSelectedDay("" + k);
            for (int j = 0; j < hours.length; j++) {
                // Column k at row j is grid child j*3 + k, the inverse of the mapping in the grid
                // click handler.
                CheckBox checkBox = (CheckBox) mGridView.getChildAt(j * 3 + k).findViewById(R.id.calendar_grid_checkBox);
                RelativeLayout relativeLayout = (RelativeLayout) mGridView.getChildAt(j * 3 + k).findViewById(R.id.calendar_grid_layout);
                if (day.getHour(j) != null)
                    checkBox.setChecked(true);
                else
                    checkBox.setChecked(false);

                // Cells of a disabled day are drawn at half opacity and their checkboxes are
                // disabled.
                if (day.isDisabled()) {
                    checkBox.setEnabled(false);
                    relativeLayout.setClickable(true);
                    relativeLayout.setAlpha(0.5f);
                } else {
                    checkBox.setEnabled(true);
                    relativeLayout.setClickable(false);
                    relativeLayout.setAlpha(1.0f);
                }
            }
        }
    }


    private void openFileDialog() {
        Intent intent = new Intent();
        // Only PDF documents are offered by the chooser.
        intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), fileRequestCode);
    }

    private void openPictureDialog() {
        Intent pictureActionIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pictureActionIntent.setType("image/*");

        startActivityForResult(Intent.createChooser(pictureActionIntent, getResources().getString(R.string.Mob_select_a_location)), pictureRequestCode);
    }

    /**
     * It sends the claim in one multipart request. Every spinner position has 1 subtracted to
     * index its list, which is safe only because isValidData already rejected the prompts at 0.
     * The contract id comes from the tenant's contract at the manager's current position.
     */
    @SuppressLint("ShowToast")
    private void postData() {
        claim = new ClaimModel();
        BraratorLocataireManager manager = BraratorLocataireManager.getInstance();
        if (mProgressDialog == null)
            mProgressDialog = new CustomProgressDialog(getContext());
        mProgressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("idContract", manager.getTenant().getContrats().get(manager.getContractPosition()).getId());
        params.put("comments", mComment.getText().toString());
        // subject carries the same text as comments.
        params.put("subject", ("" + mComment.getText()));

        claim.setID_CONTRACT(manager.getTenant().getContrats().get(manager.getContractPosition()).getId());
        claim.setCOMMENT(mComment.getText().toString());

        String category = categories.get(categoriesSpinner.getSelectedItemPosition() - 1).getID();
        String motif = kinds.get(kindSpinner.getSelectedItemPosition() - 1).getID();
        String reason = reasons.get(reasonsSpinner.getSelectedItemPosition() - 1).getID();
        String type = types.get(typeSpinner.getSelectedItemPosition() - 1).getID();

        // One parameter is sent per slot chosen, availabilityDates_0 onward. Month is 0-based, so
        // month 0 and day 5 give "-01-05".
        int slot = 0;
        // Only five hour rows exist in the grid, so each chosen day is checked for hours 0 to 4.
        for (DateAdapter.Day day : selectedDays.values()) {
            for (int h = 0; h < 5; h++) {
                if (day.getHour(h) != null) {

                    claim.setAVAILABILITY(day.getYear() + "-" + String.format("%02d", day.getMonth() + 1) + "-" + String.format("%02d", day.getNumber()) + "_" + day.getHour(h));

                    params.put("availabilityDates_" + slot++, day.getYear() + "-" + String.format("%02d", day.getMonth() + 1) + "-" + String.format("%02d", day.getNumber()) + "_" + day.getHour(h));
                }
            }
        }

        params.put("availabilityComments", availabilityCommentInput.getText().toString());
        params.put("idCategory", category);
        params.put("idType", type);
        params.put("idNature", motif);
        params.put("idReason", reason);
        claim.setTYPE(types.get(typeSpinner.getSelectedItemPosition() - 1).getLIBELLE());
        claim.setCATEGORY(categories.get(categoriesSpinner.getSelectedItemPosition() - 1).getLIBELLE());
        claim.setMOTIF(kinds.get(kindSpinner.getSelectedItemPosition() - 1).getLIBELLE());
        claim.setSTATUS("1");


          // Parts are keyed by the file name they are sent under: the photo thumbnail as
          // "claim_img.jpeg" and the PDF by its own name. Either map may be empty.
          Map<String, Bitmap> bitmaps = new HashMap<>();
        if (thumbnailBitmap != null) {
            bitmaps.put("claim_img.jpeg", thumbnailBitmap);
        }
        Map<String, File> files = new HashMap<>();
        if (attachedFile != null) {
            files.put(attachedFile.getName(), attachedFile);
        }
        Log.e("filesfiles", "" + files);
        // Clear the cached claims list
        BraratorLocataireManager.getInstance().setClaims(null);

        // The claim list cached in the manager is cleared just before this request is queued.
        // Completion is handled by onEvent.
        RequestQueue queue = NetworkTasks.requestQueue(getContext());
        queue.add(NetworkTasks.postClaimData(params, bitmaps, files));
    }

    /**
     * It offers taking a picture, choosing from the library or cancelling; each choice closes the
     * list.
     */
    private void selectImage() {
        final Resources resources = getResources();
        final CharSequence[] items = {resources.getString(R.string.Mob_take_a_picture), resources.getString(R.string.Mob_library), resources.getString(R.string.Mob_action_cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int option) {
                // Item 0 starts the camera and item 1 opens the gallery; failing to create the
                // camera file is only printed.
                if (option == 0) {

                    try {
                        dispatchTakePictureIntent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (option == 1) {
                    openPictureDialog();
                } else if (option == 3) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
}

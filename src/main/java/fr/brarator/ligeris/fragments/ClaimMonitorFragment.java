/*
 * Shows the tenant's claims in a paged carousel and fills a details panel for the selected claim:
 * statement, comment, availability slots, contacts, attachments and follow-ups. The isHistory
 * argument picks the list from the shared locataire manager. With it set, the action button opens
 * a quitus confirmation dialog; without it, the button opens a follow-up dialog that can carry a
 * comment, a photo and a PDF. Camera, gallery and file pickers return through onActivityResult and
 * write into fields that postData later sends. Tapping an attachment first asks for storage
 * permission, and the download starts in onRequestPermissionsResult. Network results come back as
 * EventBus events filtered by TAG.
 */
package fr.brarator.ligeris.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;

import fr.brarator.library.ImageHelper;
import fr.brarator.library.MultipartRequest;
import fr.brarator.library.utils.BraratorManager;
import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.adapters.AttachementArrayAdapter;
import fr.brarator.ligeris.adapters.ClaimMonitorAdapter;
import fr.brarator.ligeris.adapters.FollowsAdapter;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.ClaimModel;
import fr.brarator.ligeris.models.FollowModel;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.FileHelper;
import fr.brarator.ligeris.utils.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.claim_monitor_fragment)
public class ClaimMonitorFragment extends Fragment {
    /**
     * Used as the destination name matched in both onEvent handlers and as the tag given to the
     * download error listener.
     */
    public static String TAG = "ClaimMonitorFragment";

    public static final float BIG_SCALE = 1f;
    public static final float SMALL_SCALE = 0.7f;
    /**
     * Works out to 0.3, the span between the full and the reduced scale.
     */
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

    public ClaimMonitorAdapter adapter;
    /**
     * Set from claimList.size() in afterViews; afterViews fills in the first claim's details only
     * when this is above zero.
     */
    public static int PAGES = 0;
    /**
     * Page selected when the pager is first set up.
     */
    public static int FIRST_PAGE = 0;
    /**
     * Request code passed to requestPermissions by the attachment click listener and checked in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 2;
    /**
     * Static, so it is shared by every instance; set by the gallery and file branches of
     * onActivityResult and reset to null by the remove-file handlers and deleteAttachementFile.
     */
    private static Uri fileUri = null;

    /**
     * Read from the fragment arguments in afterViews; it chooses the claim list, the tab title and
     * which dialog the action button opens.
     */
    private boolean isHistory;

    @ViewById(R.id.claim_monitor_details)
    LinearLayout details;

    @ViewById(R.id.claim_monitor_details_img)
    ImageView detailsImage;

    @ViewById(R.id.claim_monitor_pager)
    ViewPager pager;

    @ViewById(R.id.left_nav)
    ImageButton leftNav;

    @ViewById(R.id.right_nav)
    ImageButton rightNav;

    @ViewById(R.id.claim_monitor_details_statement)
    TextView statement;

    @ViewById(R.id.claim_monitor_details_comment)
    TextView comment;

    @ViewById(R.id.claim_monitor_details_availability)
    TextView availability;

    @ViewById(R.id.claim_monitor_details_company_name)
    TextView companyName;

    @ViewById(R.id.claim_monitor_details_ug_name)
    TextView ugName;

    @ViewById(R.id.claim_monitor_details_ug_address)
    TextView ugAddress;

    @ViewById(R.id.claim_monitor_details_cc_name)
    TextView ccName;

    @ViewById(R.id.claim_monitor_details_cc_phone)
    TextView ccPhone;

    @ViewById(R.id.claim_monitor_details_follows_label)
    TextView followsLabel;

    @ViewById(R.id.claim_monitor_details_follows)
    ListView follows;

    @ViewById(R.id.claim_monitor_details_attachments)
    ListView attachments;

    @ViewById(R.id.claim_monitor_details_attachments_label)
    TextView attachmentsLabel;

    @ViewById(R.id.claim_monitor_validate_quitus)
    Button validateQuitus;

    @ViewById(R.id.tts_img)
    ImageView ttsImage;

    @ViewById(R.id.action_bar_title)
    TextView actionBarTitle;

    /**
     * Rebuilt for each attachment download with only the selected contract's id.
     */
    Map<String, String> requestParams;

    /**
     * These dialog views are bound only when the follow-up dialog is opened, so any method that
     * touches them needs that dialog to have been shown first.
     */
    EditText commentInput;
    ImageView cameraImage;
    Bitmap photoBitmap;
    TextView attachedFileName;
    File attachedFile;

    LinearLayout attachedFileLayout;

    /**
     * Created in afterViews; its initialisation is asynchronous, so ready stays false until onInit
     * has set the language.
     */
    private TextToSpeech textToSpeech;
    private boolean ready;

    /**
     * Holds either the current claims or the history; pager page positions index into it.
     */
    private ArrayList<ClaimModel> claimList;
    /**
     * Compile-time constants, which is what lets the switch in onActivityResult use them as case
     * labels.
     */
    final int cameraRequestCode = 1;
    final int pictureRequestCode = 2;
    final int fileRequestCode = 3;

    private Date dateStr1;
    private Date dateStr2;
    /**
     * Set by the attachment click listener just before the permission request, then read in
     * onRequestPermissionsResult to choose which attachment to download.
     */
    private int idItemClaim = 0;
    private int positionItem = 0;

    /**
     * A "file:" URI string built in createImageFile and parsed back in the camera branch of
     * onActivityResult.
     */
    private String mCurrentPhotoPath;

    /**
     * Creates an empty .jpg in the app's external pictures directory. The prefix is "JPEG_" plus a
     * yyyyMMdd_HHmmss timestamp plus "_", and createTempFile adds a unique part before the suffix,
     * so two calls within the same second still get distinct files.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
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
     * Does nothing when no activity can handle ACTION_IMAGE_CAPTURE. An IOException from the first
     * createImageFile call is swallowed and stops the capture. An IOException from the call made
     * inside getUriForFile propagates to the caller, and selectImage catches it.
     */
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        File photoFile = null;
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.getMessage();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string has to match a FileProvider declared in the app manifest,
                // or getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "fr.brarator.ligeris.provider",
                        createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The result is handled by the camera branch of onActivityResult.
                startActivityForResult(takePictureIntent, cameraRequestCode);
            }
        }
    }

    /**
     * Fills the details panel from claimList at currentPosition. Runs from onPageSelected and once
     * from afterViews, so currentPosition must be a valid index into claimList.
     */
    private void mapData(int currentPosition){

        // The same animation instance is attached to both the text panel and the image, so they
        // transition together.
        Animation transition = AnimationUtils.loadAnimation(getContext(), R.anim.layout_transition);

        details.setAnimation(transition);
        detailsImage.setAnimation(transition);

        String statementStr = getResources().getString(R.string.Mob_your_claim_concerns) + ":";

        // Hidden by default, and shown again below only when the claim has an attachments list.
        attachmentsLabel.setVisibility(View.GONE);
        attachments.setVisibility(View.GONE);

        ClaimModel model = claimList.get(currentPosition);
        // With a category, the statement is the label, the category and, when the motif is
        // non-empty, the translated motif. For example, category "Plumbing" with motif "leak"
        // gives label + ":\nPlumbing \n" + for-label + " : \nleak". With no category, the
        // translated comment is used instead.
        if(claimList.get(currentPosition).getCATEGORY() != null && !claimList.get(currentPosition).getCATEGORY().isEmpty()) {
            statementStr += "\n" + model.getCATEGORY();
            if(!model.getMOTIF().isEmpty()) {
                statementStr += " \n" + getResources().getString(R.string.Mob_for) +" : \n" + traduireMsg(model.getMOTIF(),model);
            }
        } else {
            statementStr += "" + "\n" + traduireMsg(model.getCOMMENT(),model);
        }

        if (claimList.get(currentPosition).getAttachements() != null) {

            final int size = claimList.get(currentPosition).getAttachements().size();

            attachmentsLabel.setVisibility(View.VISIBLE);
            attachments.setVisibility(View.VISIBLE);

            final ArrayList<String> lists = new ArrayList<>();
            // The index in the claim's attachments of each row listed.
            final ArrayList<Integer> listed = new ArrayList<>();

            // Only attachment names containing "-" get a row, and the text shown is the second
            // piece of the split. For example, "12-report-final.pdf" splits into
            // ["12","report","final.pdf"] and shows "report".
            for(int i = 0 ; i < size ; i ++){
                if(i < size && claimList.get(currentPosition).getAttachements() != null) {
                    if (claimList.get(currentPosition).getAttachements().get(i).getNOM().contains("-")) {
                        lists.add(claimList.get(currentPosition).getAttachements().get(i).getNOM().split("-")[1]);
                        // Names without a hyphen are skipped, so a row's position can differ from
                        // the attachment's index. For example, names ["a","1-b"] give lists ["b"]
                        // and listed [1], so row 0 maps to attachment 1.
                        listed.add(i);
                    }
                }
            }
            AttachementArrayAdapter adapter = new AttachementArrayAdapter(getContext(), R.layout.attachement_list_adapter, lists);

            attachments.setAdapter(adapter);

            // Sizes the list so that all its rows show at once instead of the list scrolling
            // internally.
            setListViewHeightBasedOnChildren(attachments);

            BraratorManager.getInstance();

            final int finalCurrentPosition = currentPosition;
            // requestPermissions returns at once and the result callback runs later, after the two
            // fields below have been set, so the download reads the row that was tapped.
            attachments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                    idItemClaim = finalCurrentPosition;
                    positionItem = listed.get(position);
                }
            });

        } else {
            attachmentsLabel.setVisibility(View.GONE);
            attachments.setVisibility(View.GONE);
        }

        statement.setText(statementStr);
        comment.setText(traduireMsg(model.getCOMMENT(),model));

        // With ";" present, each entry of the form <date>_<time> becomes one line holding the
        // reformatted date, a space and the time. Entries lacking "_" are dropped. A value with no
        // ";" is shown as it is, even if it contains "_".
        String availabilityStr = "";
        if(model.getAVAILABILITY() != null) {
            if (model.getAVAILABILITY().contains(";")) {
                String[] availabilityList = model.getAVAILABILITY().split(";");
                ArrayList<String> datesOnly = new ArrayList<>();
                ArrayList<String> rdvTimesOnly = new ArrayList<>();
                for (String rdv : availabilityList) {
                    if (rdv.contains("_")) {
                        datesOnly.add(rdv.split("_")[0]);
                        rdvTimesOnly.add(rdv.split("_")[1]);
                    }
                }

                final SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-m-d");
                final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/mm/yyyy");

                // A parse failure ends the loop silently; lines already built are kept, and the
                // rest are lost.
                try {
                    for (int i = 0; i < datesOnly.size(); i++) {
                        availabilityStr += displayDateFormat.format(serverDateFormat.parse(datesOnly.get(i))) + " " + rdvTimesOnly.get(i) + "\n";
                    }
                } catch (Exception e) {

                }
            } else {
                availabilityStr += model.getAVAILABILITY();
            }
        }

        availability.setText(availabilityStr);
        companyName.setText(model.getSOC_LIBELLE());
        ugName.setText(model.getUG_LIBELLE());
        ugAddress.setText(model.getUG_ADDRESS());
        ccName.setText(model.getCC_NAME());
        ccPhone.setText(model.getCC_PHONE());

        // Hidden first, then shown again when the claim has a follow-ups list.
        followsLabel.setVisibility(View.GONE);
        follows.setVisibility(View.GONE);

        if(model.getFollows() != null && model.getFollows().size() >= 0) {

            followsLabel.setVisibility(View.VISIBLE);
            follows.setVisibility(View.VISIBLE);

            ArrayList<String> dates = new ArrayList<>();
            Set<String> distinctDates = new HashSet<>();
            ArrayList<String> finalDates = new ArrayList<>();
            ArrayList<FollowModel> followModelList = new ArrayList<>();
            // Null follow-ups are logged and left out of followModelList.
            for(FollowModel follow : model.getFollows()) {
                if(follow != null) {
                    dates.add(follow != null ? follow.toString() : null);
                    distinctDates.addAll(dates);
                    dates.clear();
                    dates.addAll(distinctDates);
                    Collections.sort(dates);

                    followModelList.add(follow);
                    // Sorts newest first by date. The list is re-sorted after each follow-up is
                    // added, so the final pass holds all of them.
                    Collections.sort(followModelList, new Comparator<FollowModel>() {
                        @Override
                        public int compare(FollowModel lhs, FollowModel rhs) {
                            // Comparing rhs to lhs reverses the natural date order, so the newest
                            // follow-up comes first.
                            return rhs.getDate().compareTo(lhs.getDate());
                        }
                    });
                } else {
                    Log.e("commentaire", "est null");
                }
            }
            // Set after the loop, so a claim with no follow-up shows none.
            FollowsAdapter adapter = new FollowsAdapter(getContext(), followModelList);

            follows.setAdapter(adapter);
            setListViewHeightBasedOnChildren(follows);

        } else {
            followsLabel.setVisibility(View.GONE);
            follows.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the generated subclass with isHistory stored in its arguments. afterViews reads
     * those arguments without a null check, so the fragment has to be created through this method.
     */
    public static ClaimMonitorFragment_ newInstance(boolean isHistory){
        ClaimMonitorFragment_ claimMonitorFragment = new ClaimMonitorFragment_();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isHistory",isHistory);
        claimMonitorFragment.setArguments(bundle);
        return claimMonitorFragment;
    }

    /**
     * Lets the user pick a PDF through ACTION_GET_CONTENT; the result is handled by the
     * fileRequestCode branch of onActivityResult.
     */
    private void openFileDialog() {
        Intent intent = new Intent();
        intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), fileRequestCode);
    }

    /**
     * Gallery image picker; the chosen image comes back through the pictureRequestCode branch of
     * onActivityResult.
     */
    private void openPictureDialog() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(pickIntent, getResources().getString(R.string.Mob_select_a_location)), pictureRequestCode);
    }

    /**
     * Sends the follow-up for the claim at currentPosition: the comment, the idDemand, the current
     * photo under the fixed name "claim_img.jpeg" when one is set, and the attached file under its
     * own name when one is set. The caller has already checked that the comment is non-empty.
     */
    @SuppressLint("ShowToast")
    private void postData(int currentPosition) {
        Map<String, String> params = new HashMap<>();
        params.put("comments", commentInput.getText().toString());
        params.put("idDemand", claimList.get(currentPosition).getID_DEMANDE());

        Map<String, Bitmap> bitmaps = new HashMap<>();
        if(photoBitmap != null) {
            bitmaps.put("claim_img.jpeg", photoBitmap);
        }

        Map<String, File> files = new HashMap<>();
        if(attachedFile != null) {
            files.put(attachedFile.getName(), attachedFile);
        }

        // The request is only queued here. Clearing the fields afterwards leaves the maps
        // untouched, because they already hold references to the bitmap and the file.
        NetworkTasks.requestQueue(getContext()).add(NetworkTasks.sendClaimFollow(params, bitmaps, files));
        // Sent once: the next follow-up starts with nothing attached.
        deleteAttachementFile();
    }

    /**
     * Offers three choices in a Holo light dialog. Position 0 starts the camera capture and
     * position 1 opens the gallery picker.
     */
    private void selectImage(){
        Resources res = getResources();

        // Set up the input
        final CharSequence[] options = { res.getString(R.string.Mob_take_a_picture),
                res.getString(R.string.Mob_library), res.getString(R.string.Mob_action_cancel) };

        // Set up the alert's builder and set a title
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0){
                    try {
                        dispatchTakePictureIntent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (item == 1) {
                    openPictureDialog();
                } else if (item == 3) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Gives the ListView a fixed height equal to the sum of its measured rows plus the dividers
     * between them. For example, 3 rows of 40px with a 2px divider give 120 + 2×2 = 124. Without
     * an adapter the list is left unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // UNSPECIFIED mode passes the list's width along without constraining the rows to it.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous view back as convertView lets an adapter that recycles views
            // reuse a single row view for the measurement.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * ready becomes true only when a locale exists and the engine reports it as neither missing
     * data nor unsupported; otherwise speakOut stays silent.
     */
    private void setTextToSpeechLanguage() {
        Locale currentLocale = getResources().getConfiguration().locale;
        if (currentLocale == null) ready=false;
        else{
            int result = textToSpeech.setLanguage(currentLocale);
            if (result == TextToSpeech.LANG_MISSING_DATA) ready = false;
            else if (result == TextToSpeech.LANG_NOT_SUPPORTED) ready=false;
            else  ready=true;
        }
    }

    /**
     * Reads the comment currently shown, echoes it as a toast and speaks it. QUEUE_FLUSH drops any
     * utterance still playing, and each call gets a fresh random utterance id.
     */
    private void speakOut() {
        if(ready) {
            String text = comment.getText().toString();
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            String utteranceId = UUID.randomUUID().toString();
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
    }

    @AfterViews
    public void afterViews(){
        // EventBus throws if the same subscriber registers twice, and afterViews runs again
        // whenever the view is rebuilt, hence the check.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Hides the back arrow while the first page is shown.
        if (pager.getCurrentItem() == 0) {
            leftNav.setVisibility(View.GONE);
        } else {
            leftNav.setVisibility(View.VISIBLE);
        }

        // create the TTS
        // when TTS is ready, it calls TextToSpeech.OnInitListener.onInit
        textToSpeech = new TextToSpeech(getActivity().getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                setTextToSpeechLanguage();
            }
        });

        // Throws if the fragment was created without arguments; newInstance always sets them.
        isHistory = getArguments().getBoolean("isHistory");

        // History mode shows the past claims, and its action button confirms a quitus for the
        // claim on screen.
        if (isHistory) {
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_history_my_requests));
            claimList = BraratorLocataireManager.getInstance().getClaimsHistory();

            validateQuitus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every click, so its switches always start from the
                    // layout's defaults.
                    final Dialog dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_quitus_confirmation);

                    ImageView dialogCancelImg = (ImageView) dialog.findViewById(R.id.dialog_quitus_cancel_img);
                    dialogCancelImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button dialogCancelBtn = (Button) dialog.findViewById(R.id.dialog_quitus_cancel_btn);
                    dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button dialogValidateBtn = (Button) dialog.findViewById(R.id.dialog_quitus_validate_btn);
                    dialogValidateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the quitus for the claim on the current page; each switch
                            // state goes out as the string "true" or "false".
                            RequestQueue queue = NetworkTasks.requestQueue(getContext());

                            ClaimModel model = claimList.get(pager.getCurrentItem());

                            Map<String, String> params = new HashMap<>();
                            params.put("idDemand", model.getID_DEMANDE());
                            params.put("idUser", model.getID_CURRENT_USER());
                            params.put("rdvDone", "" + ((Switch)dialog.findViewById(R.id.switch_intervention_confirm)).isChecked());
                            params.put("problemSolved", "" + ((Switch)dialog.findViewById(R.id.switch_problem_solved)).isChecked());

                            queue.add(NetworkTasks.sendQuitus(params));

                            dialog.dismiss();
                        }
                    });

                    // Clears the same shared attachment fields and views that the follow-up dialog
                    // uses.
                    ImageButton removeFileImgBtn = (ImageButton) dialog.findViewById(R.id.add_claim_remove_file_btn);
                    removeFileImgBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(attachedFile != null) {
                                attachedFile = null;
                                fileUri = null;
                                attachedFileName.setText("");
                                attachedFileLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                    dialog.show();
                }
            });

        } else {
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_monitoring_my_requests_bis));
           // With exactly one claim there is nowhere to page to, so both arrows are hidden.
           if(BraratorLocataireManager.getInstance().getClaims().size() == 1){
               leftNav.setVisibility(View.GONE);
               rightNav.setVisibility(View.GONE);
           }
           claimList = BraratorLocataireManager.getInstance().getClaims();

            // In this mode the same button is relabelled and shown, and it opens the follow-up
            // dialog instead.
            validateQuitus.setText(getString(R.string.Mob_add_followup_title));
            validateQuitus.setVisibility(View.VISIBLE);

            validateQuitus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_claim_monitor);

                    ImageView dialogCancelImg = (ImageView) dialog.findViewById(R.id.dialog_quitus_cancel_img);
                    dialogCancelImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button dialogCancelBtn = (Button) dialog.findViewById(R.id.dialog_quitus_cancel_btn);
                    dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button dialogValidateBtn = (Button) dialog.findViewById(R.id.dialog_quitus_validate_btn);
                    dialogValidateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Envoi des données relatives au commentaires
                            if (TextUtils.isEmpty(commentInput.getText().toString())) {
                                // The dialog stays open so the user can enter the missing comment.
                                Toast.makeText(getContext(), getString(R.string.comment_required), Toast.LENGTH_LONG).show();
                            } else {
                                // Sends for the claim on the page currently shown, then closes the
                                // dialog.
                                postData(pager.getCurrentItem());
                                dialog.dismiss();
                            }
                        }
                    });

                    ImageButton addAttachedFileBtn = (ImageButton) dialog.findViewById(R.id.add_claim_attached_file_button);
                    addAttachedFileBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFileDialog();
                        }
                    });

                    ImageButton addCameraBtn = (ImageButton) dialog.findViewById(R.id.add_claim_camera_button);
                    addCameraBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectImage();
                        }
                    });

                    // Rebound each time the dialog opens, so onActivityResult and
                    // deleteAttachementFile write into the latest dialog's views.
                    cameraImage = (ImageView) dialog.findViewById(R.id.add_claim_camera_img);
                    attachedFileName = (TextView) dialog.findViewById(R.id.add_claim_attached_file_name);
                    attachedFileLayout = (LinearLayout) dialog.findViewById(R.id.add_claim_attached_file_layout);
                    commentInput = (EditText) dialog.findViewById(R.id.add_claim_comment);

                    ImageButton removeFileImgBtn = (ImageButton) dialog.findViewById(R.id.add_claim_remove_file_btn);
                    removeFileImgBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(attachedFile != null) {
                                attachedFile = null;
                                fileUri = null;
                                attachedFileName.setText("");
                                attachedFileLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                    dialog.show();
                }
            });
        }

        // Read later to decide whether the first claim's details are filled in.
        PAGES = claimList.size();
        adapter = new ClaimMonitorAdapter(getContext(), getChildFragmentManager(), isHistory);

        // Keeps up to four pages on each side of the current one alive.
        pager.setOffscreenPageLimit(4);
        pager.setClipToPadding(false);
        pager.setAdapter(adapter);
        pager.setCurrentItem(FIRST_PAGE);

        // A negative margin pulls the pages together so the neighbouring pages show beside the
        // current one. For example, a 1080px screen gives 1080/3 + 50 = 410, so the margin is
        // -410.
        int displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int pageMargin = (displayWidth / 3) + 50;

        pager.setPageMargin(-pageMargin);

        // On each new page, refreshes the details panel and shows each arrow only when there is a
        // page in its direction.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("Index : " + position);
                System.out.println("getCount : " + adapter.getCount());

                mapData(position);

                // Hides the forward arrow on the last page.
                if (position == pager.getAdapter().getCount() - 1) {
                    rightNav.setVisibility(View.GONE);
                } else {
                    rightNav.setVisibility(View.VISIBLE);
                }
                if (pager.getCurrentItem() == 0) {
                    leftNav.setVisibility(View.GONE);
                } else {
                    leftNav.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        int currentIndex = pager.getCurrentItem();
        // Steps back one page; on the first page it re-selects page 0, which leaves the view as it
        // is.
        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = pager.getCurrentItem();
                if (currentIndex > 0) {
                    currentIndex--;
                    pager.setCurrentItem(currentIndex);
                } else if (currentIndex == 0) {
                    pager.setCurrentItem(currentIndex);
                }
            }
        });

        // Steps forward with no bound check here; ViewPager clamps an index past the end to the
        // last page.
        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = pager.getCurrentItem();
                currentIndex++;
                pager.setCurrentItem(currentIndex);
            }
        });

        // onPageSelected does not fire for the initial page, so the first claim's details are
        // filled in directly, when there is one.
        if (PAGES > 0) mapData(0);

        // Reads aloud the comment of the claim currently shown.
        ttsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakOut();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews, so a destroyed view stops receiving events
        // until afterViews registers again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs both as a click handler bound to the remove-file button id and directly from postData.
     * It needs cameraImage, attachedFileName and attachedFileLayout, which are bound only once the
     * follow-up dialog has opened.
     */
    @Click(R.id.add_claim_remove_file_btn)
    public void deleteAttachementFile() {
        photoBitmap = null;
        fileUri = null;
        attachedFile = null;
        cameraImage.setImageDrawable(null);
        attachedFileName.setText("");
        attachedFileLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers return another result code and are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case cameraRequestCode:
                    try {
                        // Loads a thumbnail of the photo the camera wrote to the file made by
                        // createImageFile. The toast below is shown even when loading throws.
                        photoBitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        cameraImage.setImageBitmap(photoBitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim),
                            Toast.LENGTH_SHORT).show();
                    break;
                case pictureRequestCode:
                    try {
                        // Keeps the picked image's URI and shows its thumbnail; the toast is shown
                        // whatever the outcome.
                        fileUri = data.getData();

                        photoBitmap = ImageHelper.getThumbnail(fileUri, getContext());
                        cameraImage.setImageBitmap(photoBitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim),
                            Toast.LENGTH_SHORT).show();
                    break;
                case fileRequestCode:
                    try {
                        // If copyToCache throws, the File built from the URI path on the line
                        // above stays in attachedFile, and the name label is not updated.
                        fileUri = data.getData();
                        attachedFile = new File(fileUri.getPath());
                        // The picked document is copied under its name, and that copy is sent.
                        attachedFile = FileHelper.copyToCache(getContext(), fileUri);
                        attachedFileName.setText(attachedFile.getName());
                        attachedFileLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim),
                            Toast.LENGTH_SHORT).show();
                    break;

                // Reached when RESULT_OK comes with a request code this fragment did not start.
                default:
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Receives every NetworkTaskDone posted on the default bus and acts only on those whose
     * destination equals TAG, ignoring case.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone done) {
        if (done.destination.equalsIgnoreCase(TAG)) {
            // The claims are read again when their screen shows next, follow-up included.
            BraratorLocataireManager.getInstance().setClaims(null);
            Toast.makeText(getActivity(), "Votre suivi a bien été pris en compte et sera traité dans les meilleurs délais.", Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.sendQuitusTaskDone done) {
        // Reacts only to quitus results addressed to this fragment's TAG; an empty message is a
        // success.
        if (done.destination.equalsIgnoreCase(TAG)) {
            if (done.msg.isEmpty()) {
                // Dropping the cached history mirrors setClaims(null) in the follow-up handler.
                BraratorLocataireManager.getInstance().setClaimsHistory(null);
                Toast.makeText(getActivity(), "Votre quitus a bien été pris en compte.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), done.msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Re-checks the permission state rather than reading grantResults, so the download also goes
     * ahead when the permission was already granted. The file name comes from idItemClaim and
     * positionItem as set by the attachment click.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_STORAGE) {

            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {



                requestParams = new HashMap<>();

                // Sends the id of the tenant's contract at the manager's current contract
                // position.
                requestParams.put("idContract", BraratorLocataireManager.getInstance()
                        .getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());

                RequestQueue queue = NetworkTasks.requestQueue(getContext());

                BraratorManager manager = BraratorManager.getInstance();

                // The URL carries the attachment's full stored name, not the part after the hyphen
                // shown in the list. positionItem is also passed, as a string, to the success
                // handler.
                MultipartRequest request = new MultipartRequest(
                        Constants.COMPANY_URL + "/ws/soap/getFileData?nameFile=" + claimList.get(idItemClaim).getAttachements().get(positionItem).getNOM(),
                        manager.getPhpSessId(),
                        manager.getServerId(),
                        NetworkTasks.SuccessResponseForDownloadingAttachements(String.valueOf(positionItem), getActivity()),
                        RequestHandler.errorListener(TAG),
                        requestParams, null , null
                );

                queue.add(request);

            } else {
                Toast.makeText(getContext(), "Autorisation nécessaire!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Rewrites the message only for temporary demands, where TEMP_DEMAND equals "1" ignoring case.
     * The English phrases are checked in order, the first one found wins, and any other text gets
     * the generic French message. For example, a comment containing "an update your billing
     * address request" becomes the billing-address message. Non-temporary comments are returned
     * unchanged.
     */
    public String traduireMsg(String claimComment, ClaimModel demand){
        String comment = claimComment;

        if(demand.getTEMP_DEMAND().equalsIgnoreCase("1")){

            if(comment.contains("A claim for updating the insurance or insurer, using web services")){
                comment = "Une demande de mise à jour de votre contrat d’assurance est en cours";
            }else if(comment.contains("an update your contact information request")){
                comment = "une demande de mise à jour de vos coordonnées est en cours";
            }else if(comment.contains("an update your subscriptions request")){
                comment = "une demande de mise à jour de vos abonnements est en cours";
            }else if(comment.contains("Asking for professional situation update")){
                comment = "une demande de mise à jour de votre situation professionnelle est en cours";
            }else if(comment.contains("an update your billing address request")){
                comment = "une demande de mise à jour de votre adresse de facturation est en cours";
            }else{
                comment = "une demande de mise à jour est en cours";
            }
        }
        return comment;
    }
}

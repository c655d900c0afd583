/*
 * Shows the insurance attached to the tenant's current lease contract and lets the tenant ask to
 * update it, sending new dates, the insurer's name, a policy number and a proof picture or PDF.
 * afterViews fills the screen from data cached in BraratorLocataireManager. The update button
 * queues an eligibility check. The answer arrives as an updateInsuranceInfoTaskDone event and, if
 * not a success, switches the form into edit mode. validateBtnClicked checks the inputs and calls
 * postData, and the outcome returns as a NetworkTaskStatus event. Both events reach this fragment
 * only while it is registered on EventBus, from afterViews to onDestroyView, and only act when
 * their destination equals TAG.
 */
package fr.brarator.ligeris.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;

import fr.brarator.library.ImageHelper;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.models.InsuranceModel;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.FileHelper;
import fr.brarator.ligeris.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_assurance_layout)
public class AssuranceFragment extends Fragment {
    /**
     * The three request codes are the keys onActivityResult switches on to tell camera, gallery
     * and PDF results apart, so they must stay distinct.
     */
    final int cameraRequestCode = 1;
    final int pictureRequestCode = 2;
    final int fileRequestCode = 3;
    /**
     * Static and assigned only in updateBtnClicked, so every instance shares whichever queue was
     * fetched last.
     */
    public static RequestQueue requestQueue;
    /**
     * Doubles as the destination value both onEvent handlers compare against, case-insensitively,
     * to ignore events meant for other screens.
     */
    public static String TAG = "AssuranceFragment";
    /**
     * Read from the fragment arguments and parsed as an int for the spinner selection, so it must
     * hold digits.
     */
    public String spinnerPosition;
    /**
     * Stays null when the current contract has no insurance; onEvent then skips restoring fields,
     * and postData passes it on as is.
     */
    private InsuranceModel assurance;
    @ViewById(R.id.contratSpinner)
    public Spinner contratSpinner;
    @ViewById(R.id.assuranceName)
    public EditText assuranceName;
    @ViewById(R.id.policeValue)
    public EditText policeValue;
    @ViewById(R.id.assuranceValidity)
    public TextView assuranceValidity;

    @ViewById(R.id.update)
    public Button update;
    @ViewById(R.id.CheckupdateProgress)
    public ProgressBar checkUpdateProgress;
    @ViewById(R.id.validateUpdate)
    public Button validateUpdate;
    @ViewById(R.id.assuranceNameImg)
    public ImageView assuranceNameImg;
    @ViewById(R.id.policeValueImg)
    public ImageView policeValueImg;
    @ViewById(R.id.validityTitleImg)
    public ImageView validityTitleImg;
    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;
    @ViewById(R.id.update_layout)
    public LinearLayout validateLayout;

    /**
     * Both dates are held as yyyy-MM-dd strings, set from the stored insurance or from the date
     * pickers, and validateBtnClicked refuses to post while either is null.
     */
    String startDate;
    String endDate;


    @ViewById(R.id.add_claim_remove_file_btn)
    ImageButton removeFileBtn;
    @ViewById(R.id.add_claim_camera_img)
    ImageView cameraImg;
    @ViewById(R.id.add_claim_attached_file_name)
    TextView attachedFileName;
    @ViewById(R.id.add_attachement)
    LinearLayout attachementLayout;
    @ViewById(R.id.pieces_text)
    TextView piecesText;
    @ViewById(R.id.add_claim_attached_file_layout)
    LinearLayout attachedFileLayout;
    @ViewById(R.id.add_claim_attached_file_button)
    public ImageButton mAttachedFileBtn;
    @ViewById(R.id.add_claim_camera_button)
    public ImageButton mCameraBtn;
    /**
     * Holds a "file:" prefixed path so Uri.parse yields a file-scheme URI for both the thumbnail
     * helper and Glide.
     */
    private String mCurrentPhotoPath;
    /**
     * A thumbnail from the camera or the gallery; a new pick replaces the previous one, and
     * postData uploads it under a fixed name.
     */
    Bitmap pictureBitmap;
    /**
     * The PDF copy made by FileHelper.copyToCache; it can coexist with pictureBitmap, and postData
     * sends both when set.
     */
    File attachedFile;
    @ViewById(R.id.assuranceFragmentRoot)
    public RelativeLayout mRootView;

    /**
     * Creates an empty, uniquely named .jpg for the camera to write into and records its path in
     * mCurrentPhotoPath as a side effect.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app-specific external pictures directory; File.createTempFile falls back to the
        // system temp directory if this is null.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile appends generated characters between prefix and suffix, so two calls
        // within the same second still give different files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        // mCurrentPhotoPath is overwritten on every call, so it always names the file most
        // recently created here.
        return image;
    }

    /**
     * Starts the camera only if some activity handles ACTION_IMAGE_CAPTURE; otherwise nothing
     * happens and no result comes back.
     */
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go

            try {
                // An IOException here leaves photoFile null, which skips launching the camera
                // below.
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.getMessage();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException. Calling createImageFile again
                // creates a second file, and mCurrentPhotoPath now points at it, which keeps the
                // path read in onActivityResult the same as this URI.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "fr.brarator.ligeris.provider",
                        createImageFile());
                // With EXTRA_OUTPUT set, the camera writes the full image to that URI, and
                // onActivityResult reads it back from mCurrentPhotoPath rather than from the
                // result Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, cameraRequestCode);
            }
        }
    }


    /**
     * Runs once the views are bound and again whenever the view is recreated, which is why
     * EventBus registration below is guarded.
     */
    @AfterViews
    public void afterViews() {
        // Without arguments spinnerPosition stays null and the parseInt below throws
        // NumberFormatException.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            spinnerPosition = bundle.getString("spinnerPosition");
        }
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_insurance_title));
        // EventBus throws if the same subscriber registers twice; onDestroyView unregisters, so
        // each view lifetime holds one registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // ArrayAdapter labels each row with ContratModel.toString().
        ArrayAdapter<ContratModel> contractAdapter = new ArrayAdapter<ContratModel>(getContext(), R.layout.simple_spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());
        contractAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contratSpinner.setAdapter(contractAdapter);
        // The spinner selection is only set here; nothing in this class reads it back, and the
        // contract used elsewhere comes from manager.getContractPosition().
        contratSpinner.setSelection(Integer.parseInt(spinnerPosition));
        // Volley runs this request asynchronously, so the checks below read whatever lease list
        // the manager already held, not this response.
        RequestQueue contractQueue = NetworkTasks.requestQueue(getContext());
        contractQueue.add(NetworkTasks.getContractsLeases());
        BraratorLocataireManager manager = BraratorLocataireManager.getInstance();
        // Each step of the chain is null-checked before the next call so a contract without a
        // lease entry or without insurance falls to the add branch.
        if (BraratorLocataireManager.getInstance().getContractLeaseModel() != null &&
                BraratorLocataireManager.getInstance().getContractLeaseModel().size() > 0 &&
                BraratorLocataireManager.getInstance().getContractLeaseModel().get(manager.getContractPosition()) != null &&
                BraratorLocataireManager.getInstance().getContractLeaseModel().get(manager.getContractPosition()).getInsurance() != null) {
            assurance = BraratorLocataireManager.getInstance().getContractLeaseModel().get(manager.getContractPosition()).getInsurance();
            assuranceName.setText(assurance.getNOM());
            policeValue.setText(assurance.getPOLICE());
            // The stored dates are shown as dd/MM/yyyy by formatDate, while the next two lines
            // keep the yyyy-MM-dd form that postData sends.
            assuranceValidity.setText(Html.fromHtml("<b><font color='#00537e'>" + getString(R.string.Mob_from) + " </b><pre> &#160;&#160;&#160;" + formatDate((assurance.getDATEDEBUT())) + " " + "<br/><b><font color='#00537e'>" + getString(R.string.Mob_to) + "</font> </b><pre>&#160;&#160;&#160;" + formatDate((assurance.getDATEFIN()))));
            startDate = formatDateTOWS(assurance.getDATEDEBUT());
            endDate = formatDateTOWS(assurance.getDATEFIN());
        } else {
            // With no insurance the button becomes an add button, and clicking it still goes
            // through updateBtnClicked and the same eligibility check.
            update.setVisibility(View.VISIBLE);
            update.setText("Ajouter une assurance");
            update.setBackgroundResource(R.color.app_colorPrimary_custom);
        }

        mAttachedFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileDialog();
            }
        });

        mCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews so events stop reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads fixed positions 0-4, 5-7 and 8-10, so an input shaped yyyy-MM-dd... becomes
     * dd/MM/yyyy. Strings shorter than ten characters throw StringIndexOutOfBoundsException.
     */
    private String formatDate(String inputStr) {
        String year = inputStr.substring(0, 4);
        String month = inputStr.substring(5, 7);
        String date = inputStr.substring(8, 10);
        return date + "/" + month + "/" + year;
    }

    /**
     * Same fixed positions as formatDate but rebuilds yyyy-MM-dd, cutting anything after the tenth
     * character.
     */
    private String formatDateTOWS(String inputStr) {
        String year = inputStr.substring(0, 4);
        String month = inputStr.substring(5, 7);
        String date = inputStr.substring(8, 10);
        return year + "-" + month + "-" + date;
    }

    @Click(R.id.update)
    public void updateBtnClicked(){
        // The eligibility answer comes back as an updateInsuranceInfoTaskDone event; the progress
        // bar shown here is hidden there.
        requestQueue = NetworkTasks.requestQueue(getActivity());
        // Uses the tenant's contract list at the manager's contract position, which must be a
        // valid index into that list.
        requestQueue.add(NetworkTasks.checkUpdateInsurance(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
        checkUpdateProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the form to read-only mode. Only visibility and enabled state change; typed text,
     * chosen dates, attachments and the date click listener stay as they are.
     */
    @Click(R.id.cancel)
    public void cancelBtnClicked(){
        piecesText.setVisibility(View.GONE);
        attachementLayout.setVisibility(View.GONE);
        policeValue.setEnabled(false);
        assuranceValidity.setEnabled(false);
        assuranceName.setEnabled(false);
        update.setVisibility(View.VISIBLE);
        assuranceNameImg.setVisibility(View.INVISIBLE);
        policeValueImg.setVisibility(View.INVISIBLE);
        validityTitleImg.setVisibility(View.INVISIBLE);
        validateLayout.setVisibility(View.GONE);
    }

    /**
     * Static, so it outlives this instance and is shared by all of them; it is only written in
     * this class, by onActivityResult and the remove button.
     */
    private static Uri fileUri=null;

    @Click(R.id.add_claim_remove_file_btn)
    public void deleteAttachementFile() {

        // One remove button clears both the picture and the PDF, so after it validateBtnClicked
        // sees no proof until a new one is added.
        fileUri=null;
        pictureBitmap=null;
        attachedFile=null;
        cameraImg.setImageDrawable(null);
        attachedFileName.setText("");
        attachedFileLayout.setVisibility(View.GONE);
    }
    /**
     * Only RESULT_OK is handled; a cancelled camera or chooser returns silently and leaves earlier
     * attachments in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case cameraRequestCode:
                    try {
                        // mCurrentPhotoPath is an instance field, so this relies on the same
                        // fragment instance that launched the camera receiving the result.
                        Uri myUri = Uri.parse(mCurrentPhotoPath);
                        // The thumbnail is what gets uploaded, while Glide shows the full image
                        // from the same URI.
                        pictureBitmap =  ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath),getContext());
                        Glide.with(this).load(myUri).into(cameraImg);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The toast is shown even when loading failed above, since the catches only
                    // print the stack trace.
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                case pictureRequestCode:
                    try {
                        // The gallery returns a content URI in the result Intent, unlike the
                        // camera path, which writes to a file chosen in advance.
                        fileUri = data.getData();
                        pictureBitmap=ImageHelper.getThumbnail(fileUri,getContext());
                        Glide.with(this).load(fileUri).into(cameraImg);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                case fileRequestCode:
                    try {
                        // Any exception here, including a null Intent, is caught, leaving
                        // attachedFile as before and the name row unchanged.
                        fileUri = data.getData();
                        attachedFile= new File(fileUri.getPath());
                        // The picked document is copied under its name, and postData sends that
                        // copy.
                        attachedFile= FileHelper.copyToCache(getContext(), fileUri);
                        attachedFileName.setText(attachedFile.getName());
                        attachedFileLayout.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Limits the chooser to PDFs; the result is handled under fileRequestCode.
     */
    private void openFileDialog() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), fileRequestCode);
    }

    private void openPictureDialog() {
        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), pictureRequestCode);

    }

    /**
     * Packs the proof into two maps, bitmaps and files keyed by upload name, and queues the
     * update; the outcome returns as a NetworkTaskStatus event.
     */
    private void postData() {
        // The picture is always sent as "claim_img.jpeg", so only one picture can be attached at a
        // time.
        Map<String, Bitmap> params = new HashMap<>();
        if (pictureBitmap != null)
            params.put("claim_img.jpeg", pictureBitmap);

        Map<String, File> fileParams = new HashMap<>();
        // Files are keyed by their cache copy's name, so the server sees the picked document's
        // name.
        if (attachedFile != null)
            fileParams.put(attachedFile.getName(), attachedFile);

        Log.e("datedebut", startDate);
        Log.e("datefin", endDate);
        RequestQueue queue = NetworkTasks.requestQueue(getContext());
        // The field values are read now, after validateBtnClicked has disabled the inputs, so they
        // match what passed validation.
        queue.add(NetworkTasks.updateInsurance(assurance,policeValue.getText().toString(),assuranceName.getText().toString(),startDate,endDate,params,fileParams));


    }

    /**
     * Offers camera, gallery or cancel; the item index passed to the listener selects the action.
     */
    private void selectImage() {
        Resources res = getResources();
        final CharSequence[] items = {res.getString(R.string.Mob_take_a_picture),
                res.getString(R.string.Mob_library),
                res.getString(R.string.Mob_action_cancel)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the camera item and index 1 the gallery item, matching their order in
                // items; choosing the cancel item closes the dialog through setItems' default
                // handling.
                if (which == 0) {
                    try {
                        dispatchTakePictureIntent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (which == 1) {
                    openPictureDialog();
                } else if (which == 3) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Handles the answer to postData. The progress bar is hidden before the destination check, so
     * events addressed elsewhere also hide it.
     */
    @Subscribe
    public void onEvent(final ApplicationEvents.NetworkTaskStatus message) {
        updateProgress.setVisibility(View.INVISIBLE);
        if(message.destination.equalsIgnoreCase(TAG)) {

            // On success the screen is replaced by the folder fragment through a ChangeFragment
            // event.
            if(message.status) {
                Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais.", Toast.LENGTH_SHORT).show();
                MyFolderFragment_ fragment = new MyFolderFragment_();
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
            }else if (message.msg.equalsIgnoreCase("isLogged_999")){
                Toast.makeText(getContext(), "Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frameContainer, LoginFragment.newInstance());
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // if the activity has already saved its state.
                fragmentTransaction.commitAllowingStateLoss();
                DashboardActivity.mToolbar.setVisibility(View.GONE);
            }else{
                // Any other failure is treated as a pending request: the button is hidden and the
                // stored values are shown again over anything the user typed.
                update.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Vous avez déja une demande en cours.", Toast.LENGTH_SHORT).show();
                // A contract without insurance has nothing to put back.
                if (assurance != null) {
                    assuranceName.setText(assurance.getNOM());
                    policeValue.setText(assurance.getPOLICE());
                    assuranceValidity.setText(Html.fromHtml("<b>" + getString(R.string.Mob_from) + " </b><pre> " + formatDate((assurance.getDATEDEBUT())) + " " + "<br/><b>" + getString(R.string.Mob_to) + " </b><pre>" + formatDate((assurance.getDATEFIN()))));
                }
            }
        }
    }

    /**
     * Handles the answer to updateBtnClicked: success means an update is already being processed,
     * and failure opens the form for editing.
     */
    @Subscribe
    public void onEvent(final ApplicationEvents.updateInsuranceInfoTaskDone message) {
        // Hidden before the destination check, like updateProgress in the other handler.
        checkUpdateProgress.setVisibility(View.INVISIBLE);
        if(message.destination.equalsIgnoreCase(TAG)) {

            // On success the update button is hidden, so no second check can be sent from this
            // screen until it is rebuilt.
            if(message.success) {
                Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
                update.setVisibility(View.GONE);
            }else {
                // Edit mode: the proof section and validate row appear, the three inputs become
                // enabled and their marker icons show.
                piecesText.setVisibility(View.VISIBLE);
                attachementLayout.setVisibility(View.VISIBLE);
                policeValue.setEnabled(true);
                assuranceValidity.setEnabled(true);
                assuranceName.setEnabled(true);
                update.setVisibility(View.GONE);
                assuranceNameImg.setVisibility(View.VISIBLE);
                policeValueImg.setVisibility(View.VISIBLE);
                validityTitleImg.setVisibility(View.VISIBLE);
                validateLayout.setVisibility(View.VISIBLE);
                // Tapping the validity text asks for two dates in sequence, start then end, and
                // writes both into startDate and endDate.
                assuranceValidity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                // calendar records the chosen start date and later becomes the end picker's
                // minimum, while calendar2 only seeds both pickers with today.
                final Calendar calendar = Calendar.getInstance();
                Calendar calendar2 = Calendar.getInstance();
                final int mYear = calendar2.get(Calendar.YEAR);
                final int mMonth = calendar2.get(Calendar.MONTH);
                final int mDay = calendar2.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // If the user dismisses this picker without choosing, calendar stays at
                        // now, startDate keeps its previous value, and the end picker still opens
                        // with today as its minimum.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // monthOfYear is zero-based, hence the +1; %02d pads, so monthOfYear 2 and
                        // dayOfMonth 5 give "-03-05" after the year.
                        startDate = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", (dayOfMonth));
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.setTitle(getString(R.string.Mob_add_community_stating_from_two_dots));
                datePickerDialog.show();
                // The dismiss listener fires whether or not a date was set, so the end picker
                // always follows the start picker.
                datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Once the start date is chosen, ask for the end date
                        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                endDate = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", (dayOfMonth));
                                assuranceValidity.setText(Html.fromHtml("<b>" + getString(R.string.Mob_add_community_stating_from_two_dots) + " </b><pre> " + startDate + " " + "<br/><b>" + getString(R.string.Mob_to) + " </b><pre>" + endDate));
                            }
                        }, mYear, mMonth, mDay);
                        // Blocks end dates earlier than the chosen start date, counted in
                        // milliseconds from calendar.
                        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                        datePickerDialog.setTitle(getString(R.string.Mob_add_community_until_two_dots));
                        datePickerDialog.show();

                    }
                });
                    }
                });
            }
        }
    }
    @Click(R.id.validateUpdate)
    public void validateBtnClicked(){
        // Offline, nothing is checked or sent; a network snackbar is shown on the root layout
        // instead.
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {

        // Checks run in a fixed order: proof, then both dates, then insurer name, then policy
        // number; only the first failure is reported.
        if(pictureBitmap == null && attachedFile ==null){
            Toast.makeText(getActivity(), "Pièces justificatives obligatoire", Toast.LENGTH_SHORT).show();
        }else if (startDate == null || endDate==null){
                    Toast.makeText(getActivity(), "date début et date de fin de validité obligatoire", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(assuranceName.getText().toString())){
            Toast.makeText(getActivity(), "Le nom de votre assureur est obligatoire", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(policeValue.getText().toString())){
            Toast.makeText(getActivity(), "Le numéro de l'assurance est obligatoire.", Toast.LENGTH_SHORT).show();
        }else {
            // Locks the form and restores the read-only layout before sending, so the values
            // cannot change while the request is running.
            updateProgress.setVisibility(View.VISIBLE);
            policeValue.setEnabled(false);
            assuranceName.setEnabled(false);
            assuranceValidity.setEnabled(false);
            update.setVisibility(View.VISIBLE);
            validateUpdate.setVisibility(View.GONE);
            piecesText.setVisibility(View.GONE);
            attachementLayout.setVisibility(View.GONE);
            validateLayout.setVisibility(View.GONE);
            // Only the displayed file name is cleared; attachedFile and pictureBitmap stay set
            // because postData reads them next.
            attachedFileName.setText("");
            attachedFileLayout.setVisibility(View.GONE);
            // Removing the listener stops the date pickers from reopening while the form is
            // read-only.
            assuranceValidity.setOnClickListener(null);
            // Runs last, after the inputs are disabled, and reads the current field text and the
            // startDate and endDate fields.
            postData();
        }
        }else {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }

    }
}

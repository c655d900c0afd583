/*
 * Shows one occupant of the current lease contract and lets the tenant ask for that occupant's
 * details to be changed. afterViews fills a read-only view from the occupant picked by the
 * "position" argument. The update button queues a check request, and a NetworkTaskDone event
 * addressed to TAG switches the screen into edit mode with spinners, a date picker and attachment
 * buttons. Validation sends the edited fields with an optional picture and file, and an
 * addOccupantTaskDone event reports the outcome. Attachment state lives in attachmentBitmap,
 * attachedFile and fileUri: onActivityResult sets it, deleteAttachementFile clears it, and
 * validateUserInfo reads it.
 */
package fr.brarator.ligeris.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;

import fr.brarator.library.ImageHelper;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.CivilityModel;
import fr.brarator.ligeris.models.ContractLeaseModel;
import fr.brarator.ligeris.models.KinshipTies;
import fr.brarator.ligeris.models.OccupantSignataires;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.FileHelper;
import fr.brarator.ligeris.utils.Constants;
import fr.brarator.ligeris.utils.NetworkUtils;
import fr.brarator.ligeris.utils.PicassoCircleTransform;
import fr.brarator.ligeris.utils.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_occupant_detail)
public class OccupantDetailFragment extends Fragment {
    /**
     * Used as the event destination filter: both subscribers act only on events whose destination
     * equals this value, ignoring case.
     */
    public static String TAG = "OccupantDetailFragment";
    @ViewById(R.id.nameValue)
    public EditText nameValue;
    @ViewById(R.id.lastNameValue)
    public EditText lastNameValue;

    @ViewById(R.id.civilityValue)
    public TextView civilityValue;

    @ViewById(R.id.civility_spinner)
    public Spinner spinnerCivility;

    @ViewById(R.id.parenteValue)
    public TextView parenteValue;
    @ViewById(R.id.parenteLabel)
    public TextView parenteLabel;
    @ViewById(R.id.parente_separator)
    public View parenteSeparator;

    @ViewById(R.id.parente_spinner)
    public Spinner spinnerParente;

    @ViewById(R.id.imgTitle)
    public ImageView imgTitle;
    @ViewById(R.id.birthDateValue)
    public TextView birthDateValue;
    @ViewById(R.id.entryDateValue)
    public TextView entryDateValue;
    @ViewById(R.id.updateInfo)
    public Button updateInfo;
    @ViewById(R.id.validateInfo)
    public Button validateInfo;

    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;
    @ViewById(R.id.validate_layout)
    public LinearLayout validateLayout;

    @ViewById(R.id.add_claim_camera_button)
    public ImageButton mCameraBtn;

    @ViewById(R.id.add_claim_attached_file_button)
    public ImageButton mAttachedFileBtn;
    /**
     * Birth date sent to the server: either the raw occupant date from afterViews or the string
     * built in the date picker. It stays null when the occupant has none and no date is picked,
     * which isDataValid rejects.
     */
    private String birthday;

    @ViewById(R.id.add_claim_camera_img)
    ImageView claimCameraImg;

    @ViewById(R.id.add_claim_attached_file_name)
    TextView attachedFileName;

    @ViewById(R.id.add_claim_attached_file_layout)
    LinearLayout attachedFileLayout;

    @ViewById(R.id.add_attachement)
    LinearLayout addAttachementLayout;

    @ViewById(R.id.pieces_text)
    TextView piecesText;


    /**
     * A file: URI string set by createImageFile; the camera branch of onActivityResult reads the
     * captured photo back from it.
     */
    private String mCurrentPhotoPath;

    /**
     * These final ints are initialised with constants, so Java treats them as constant variables;
     * that is what lets onActivityResult use them as case labels.
     */
    final int cameraRequestCode = 1;
    final int pictureRequestCode = 2;
    final int fileRequestCode = 3;
    /**
     * Static, so one value is shared by every instance of this fragment class rather than held per
     * screen.
     */
    private static Uri fileUri = null;
    /**
     * Picked document; its name is the upload key in validateUserInfo.
     */
    File attachedFile;
    Bitmap attachmentBitmap;
    private ArrayList<CivilityModel> civilityList;
    private ArrayList<KinshipTies> parenteList;
    /**
     * Both ids are filled only by isDataValid from the spinner selections, just before
     * validateUserInfo puts them in the request.
     */
    private String idCivility;
    private String idParentLink;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case cameraRequestCode:
                    try {
                        // The camera wrote the full image to the file named by mCurrentPhotoPath,
                        // so no intent data is read here. The toast below is shown even when the
                        // thumbnail fails and the exception is only printed.
                        attachmentBitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        claimCameraImg.setImageBitmap(attachmentBitmap);

                        attachedFileName.setText("Pièce(s) justificative(s)");
                        attachedFileLayout.setVisibility(View.VISIBLE);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();


                    break;
                case pictureRequestCode:
                    try {
                        // The gallery returns the picked image as the intent's data URI; a
                        // thumbnail of it becomes the attachment bitmap.
                        fileUri = data.getData();
                        attachmentBitmap = ImageHelper.getThumbnail(fileUri, getContext());
                        claimCameraImg.setImageBitmap(attachmentBitmap);
                        attachedFileName.setText("Pièce(s) justificative(s)");
                        attachedFileLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();


                    break;

                case fileRequestCode:
                    fileUri = data.getData();
                    // The File is built from the URI path only, so for content URIs the name shown
                    // is the last path segment. The picked document is copied under that name, and
                    // the copy is sent.
                    attachedFile = new File(fileUri.getPath());
                    try {
                        attachedFile = FileHelper.copyToCache(getContext(), fileUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A picture and a document can both be attached; when a picture is already
                    // there, the generic label is kept instead of the file name.
                    if (attachmentBitmap == null) {
                        attachedFileName.setText(attachedFile.getName());
                    } else {
                        attachedFileName.setText("Pièce(s) justificative(s)");

                    }
                    attachedFileLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim), Toast.LENGTH_SHORT).show();

                    break;
                default:
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();

                    break;
            }


        }
    }

    /**
     * Creates an empty .jpg in the app's external pictures directory. createTempFile inserts a
     * unique number between prefix and suffix, so two calls in the same second still give distinct
     * files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Keep a file: URI of the photo to read it back once taken
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera only when some activity can handle ACTION_IMAGE_CAPTURE; otherwise nothing
     * happens and no message is shown.
     */
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.getMessage();

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // The URI is for the file from this second createImageFile call, which is also the
                // one mCurrentPhotoPath now names, so the result handler reads the file the camera
                // wrote. FileProvider only builds the URI when this authority matches a provider
                // declared for the app.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "fr.brarator.ligeris.provider", createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, cameraRequestCode);

            }
        }
    }

    /**
     * Turns a date that starts with "yyyy-MM-dd" into "dd/MM/yyyy" by fixed substring positions,
     * with no parsing: "1985-03-14" gives "14/03/1985", and any trailing time is dropped. A string
     * shorter than ten characters throws StringIndexOutOfBoundsException.
     */
    private String formatDate(String date) {
        String tempDate = date;
        String year = tempDate.substring(0, 4);
        String month = tempDate.substring(5, 7);
        String day = tempDate.substring(8, 10);
        String res = day + "/" + month + "/" + year;
        return res;
    }

    OccupantSignataires occupant;

    /**
     * Signatories first, then non-signatories, rebuilt in afterViews; the "position" argument
     * indexes this combined list.
     */
    ArrayList<OccupantSignataires> occupantList = new ArrayList<>();


    @AfterViews
    public void afterViews() {

        // The guard matters because afterViews can run again when the view is recreated, and
        // EventBus throws if the same subscriber registers twice. onDestroyView undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With two signatories, position 3 selects the second non-signatory (index 1 of that
        // list). A position past the end throws.
        int occupantPosition = getArguments().getInt("position");
        ContractLeaseModel contrat = Tools.getContractLease();
        occupantList.clear();
        occupantList.addAll(contrat.getOccupantSignataireList());
        if (contrat.getOccupantNonSignataireList() != null) {
            occupantList.addAll(contrat.getOccupantNonSignataireList());
        }
        occupant = occupantList.get(occupantPosition);
        // A null abbreviation falls through to the other civility label; only "Mme", in any case,
        // selects text_mrs.
        if (occupant.getABREVIATION() != null && occupant.getABREVIATION().equalsIgnoreCase("Mme")) {
            civilityValue.setText(getString(R.string.text_mrs));
        } else {
            civilityValue.setText(getString(R.string.text_sir));
        }

        nameValue.setText(occupant.getPRENOM());
        lastNameValue.setText(occupant.getNOM());

        if (!TextUtils.isEmpty(occupant.getDATEDENAISSANCE())) {
            birthDateValue.setText(formatDate(occupant.getDATEDENAISSANCE()));
            birthday = occupant.getDATEDENAISSANCE();
        }
        // A non-empty status marks an occupant who cannot be edited here: the update and validate
        // buttons and the kinship rows are hidden, and the entry field shows "Oui".
        if (!TextUtils.isEmpty(occupant.getSTATUT())) {
            updateInfo.setVisibility(View.GONE);
            validateInfo.setVisibility(View.GONE);
            entryDateValue.setText("Oui");
            parenteValue.setVisibility(View.GONE);
            parenteLabel.setVisibility(View.GONE);
            parenteSeparator.setVisibility(View.GONE);

        } else {
            entryDateValue.setText("Non");

        }

        if (!TextUtils.isEmpty(occupant.getLIBELLEPARENTE())) {
            parenteValue.setText(occupant.getLIBELLEPARENTE());

        } else {
            parenteValue.setText(getString(R.string.Mob_not_specified));

        }


        // The avatar value is appended to the company base URL, and the image is cropped to a
        // circle before display.
        Picasso.with(getContext()).load(Constants.COMPANY_URL + occupant.getAVATAR()).transform(new PicassoCircleTransform()).into(imgTitle);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores txtViewResourceId and always uses spinner_item_occupant. ArrayAdapter shows each
     * model through toString, which is also what getIndex compares against.
     */
    static class CustomArrayAdapterCivilite<T> extends ArrayAdapter<T> {
        public CustomArrayAdapterCivilite(Context ctx, int txtViewResourceId, ArrayList<CivilityModel> objects) {
            super(ctx, R.layout.spinner_item_occupant, (List<T>) objects);
        }

    }

    static class CustomArrayAdapterParente<T> extends ArrayAdapter<T> {

        public CustomArrayAdapterParente(Context ctx, int txtViewResourceId, ArrayList<KinshipTies> objects) {
            super(ctx, R.layout.spinner_item_occupant, (List<T>) objects);
        }

    }


    /**
     * When the device-specific PICK_DATA action resolves, it leads the chooser and the generic
     * GET_CONTENT intent is added as an extra choice; otherwise only GET_CONTENT is offered. The
     * result arrives in onActivityResult under fileRequestCode.
     */
    private void openFileDialog() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent contentIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        contentIntent.putExtra("CONTENT_TYPE", "*/*");
        contentIntent.addCategory(Intent.CATEGORY_DEFAULT);

        PackageManager packageManager = getActivity().getPackageManager();
        Intent chooserIntent;
        if (packageManager.resolveActivity(contentIntent, 0) != null) {
            chooserIntent = Intent.createChooser(contentIntent, getResources().getString(R.string.Mob_select_a_location));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent});
        } else {
            chooserIntent = Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location));
        }

        try {
            // Catches the case where no activity can take the chooser, showing a toast instead of
            // crashing.
            startActivityForResult(chooserIntent, fileRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Aucun gestionnaire de fichiers approprié n'a été trouvé.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system chooser over an image pick; the chosen image's URI returns under
     * pictureRequestCode.
     */
    private void openPictureDialog() {
        Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pictureIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(pictureIntent, getResources().getString(R.string.Mob_select_a_location)), pictureRequestCode);

    }

    /**
     * Offers three items: index 0 starts the camera, index 1 opens the gallery picker.
     */
    private void selectImage() {
        Resources res = getResources();
        final CharSequence[] items = {
                res.getString(R.string.Mob_take_a_picture),
                res.getString(R.string.Mob_library),
                res.getString(R.string.Mob_action_cancel)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (id == 0) {
                    try {
                        dispatchTakePictureIntent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (id == 1) {
                    openPictureDialog();
                } else if (id == 3) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Returns to read-only mode. Chosen attachments are only hidden, not cleared, so a later
     * validation still sends them unless they are removed.
     */
    @Click(R.id.cancelInfo)
    public void annulerClick() {
        validateLayout.setVisibility(View.GONE);
        updateInfo.setVisibility(View.VISIBLE);
        spinnerParente.setVisibility(View.GONE);
        spinnerCivility.setVisibility(View.GONE);
        nameValue.setEnabled(false);
        lastNameValue.setEnabled(false);
        parenteValue.setVisibility(View.VISIBLE);
        civilityValue.setVisibility(View.VISIBLE);
        attachedFileLayout.setVisibility(View.GONE);
        addAttachementLayout.setVisibility(View.GONE);
        piecesText.setVisibility(View.GONE);
    }


    @Subscribe
    public void onEvent(final ApplicationEvents.NetworkTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.success) {
                updateInfo.setVisibility(View.GONE);
                validateLayout.setVisibility(View.VISIBLE);
                updateProgress.setVisibility(View.GONE);
                spinnerParente.setVisibility(View.VISIBLE);
                spinnerCivility.setVisibility(View.VISIBLE);
                nameValue.setEnabled(true);
                lastNameValue.setEnabled(true);
                parenteValue.setVisibility(View.GONE);
                civilityValue.setVisibility(View.GONE);
                addAttachementLayout.setVisibility(View.VISIBLE);
                piecesText.setVisibility(View.VISIBLE);
                // Spinner contents come from the shared manager's civility and kinship lists.
                // isDataValid later maps the selected positions back to ids in these same lists.
                civilityList = BraratorLocataireManager.getInstance().getCivilities();

                ArrayAdapter<String> civilityAdapter = (new CustomArrayAdapterCivilite(getContext(), R.layout.spinner_item_occupant, civilityList));
                civilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerCivility.setAdapter(civilityAdapter);


                parenteList = BraratorLocataireManager.getInstance().getKinshipTies();
                ArrayAdapter<String> parenteAdapter = (new CustomArrayAdapterParente(getContext(), R.layout.spinner_item_occupant, parenteList));
                parenteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerParente.setAdapter(parenteAdapter);
                // Preselects the entry whose label matches the occupant's current kinship label;
                // an unknown or null label falls back to position 0.
                spinnerParente.setSelection(getIndex(spinnerParente, occupant.getLIBELLEPARENTE()));

                // The picker opens on today's date rather than on the stored birthday. Setting the
                // listener again on a later success replaces the earlier one.
                birthDateValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar currentDate = Calendar.getInstance();
                        int year;
                        int month;
                        int day;
                        year = currentDate.get(Calendar.YEAR);
                        month = currentDate.get(Calendar.MONTH);
                        day = currentDate.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, hence +1: picking 14 March
                                // 1985 gives monthOfYear 2 and shows "14-3-1985".
                                birthDateValue.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                SimpleDateFormat simpleDateFormat = null;
                                try {
                                    simpleDateFormat = new SimpleDateFormat("yyyy-mm-dd");
                                    // Builds the sent value year first, without zero padding, then
                                    // runs it through the SimpleDateFormat parse and format. On a
                                    // ParseException the unpadded string is kept.
                                    birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    Date dateMe = simpleDateFormat.parse(birthday);
                                    birthday = simpleDateFormat.format(dateMe);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.e("ggggg", birthday);
                            }
                        }, year, month, day);
                        datePicker.show();

                    }
                });


                mCameraBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectImage();
                    }
                });

                mAttachedFileBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFileDialog();
                    }
                });
                // This repeats the civility rule from afterViews; a null abbreviation selects
                // "Monsieur".
                if ("Mme".equalsIgnoreCase(occupant.getABREVIATION())) {
                    // Matches by label, so these strings must equal the civility models' toString
                    // output; otherwise getIndex falls back to the first item.
                    spinnerCivility.setSelection(getIndex(spinnerCivility, getString(R.string.text_mrs)));
                } else
                    spinnerCivility.setSelection(getIndex(spinnerCivility, getString(R.string.text_sir)));



            } else {
                Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
                updateProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the first position whose item text equals myString, ignoring case, or 0 when none
     * does. A null myString never matches, because equalsIgnoreCase(null) is false.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }


    @Subscribe
    public void onEvent(final ApplicationEvents.addOccupantTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.msg.equals("Demande de mise à jour  prise en compte")) {
                MyFolderFragment_ mff = new MyFolderFragment_();
                Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais", Toast.LENGTH_SHORT).show();
                // Navigation goes through a ChangeFragment event, so whichever subscriber handles
                // that event swaps in the folder screen.
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(mff));
            } else if (event.msg.equalsIgnoreCase("There's already a request"))
                Toast.makeText(getContext(), "Vous avez déja une demande en cours !", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getContext(), event.msg.isEmpty() ? getString(R.string.Mob_something_went_wrong) : event.msg, Toast.LENGTH_SHORT).show();
        }
    }


    @Click(R.id.updateInfo)
    public void updateUserInfo() {
        RequestQueue requestQueue = NetworkTasks.requestQueue(getActivity());
        requestQueue.add(NetworkTasks.checkUpdateOccupantInfo(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
        updateProgress.setVisibility(View.VISIBLE);
    }

    @Click(R.id.validateInfo)
    public void validateUserInfo() {
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            // Must run before the map below is built, because it is what stores idParentLink and
            // idCivility from the spinners.
            if (isDataValid()) {
                nameValue.setError(null);
                lastNameValue.setError(null);

                validateInfo.setVisibility(View.GONE);
                updateInfo.setVisibility(View.VISIBLE);
                updateProgress.setVisibility(View.VISIBLE);
                validateLayout.setVisibility(View.GONE);

                Map<String, String> occupantInfo = new HashMap<>();

                // The contract id uses the same manager lookup as updateUserInfo, so both requests
                // target the same contract.
                occupantInfo.put("idOccupant", occupant.getIDLOCATAIRE());
                occupantInfo.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
                Log.e("testParenteLink", "" + idParentLink);
                occupantInfo.put("idParentLink", idParentLink);
                occupantInfo.put("idCivility", idCivility);
                occupantInfo.put("lastName", lastNameValue.getText().toString());
                occupantInfo.put("firstName", nameValue.getText().toString());
                occupantInfo.put("birthday", birthday);


                Map<String, Bitmap> picsMap = new HashMap<>();
                // The picture is uploaded under a fixed name, the document under its own.
                if (attachmentBitmap != null)
                    picsMap.put("claim_img.jpeg", attachmentBitmap);
                // Keyed by file name, so at most one document is sent.
                HashMap<String, File> files = new HashMap<>();
                if (attachedFile != null)
                    files.put(attachedFile.getName(), attachedFile);

                RequestQueue requestQueue = NetworkTasks.requestQueue(getActivity());
                requestQueue.add(NetworkTasks.updateOccupant(occupantInfo, picsMap, files));
                Log.e("ggggg", birthday);

                Log.e("idOccupant", occupant.getIDLOCATAIRE());
                Log.e("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
            }
        }
    }

    @Click(R.id.add_claim_attached_file_remove_btn)
    public void deleteAttachementFile() {
        attachedFile = null;
        attachmentBitmap = null;
        fileUri = null;
        claimCameraImg.setImageDrawable(null);
        attachedFileName.setText("");
        attachedFileLayout.setVisibility(View.GONE);
    }

    /**
     * Checks every field before returning, so all missing fields show their errors at once rather
     * than only the first.
     */
    private boolean isDataValid() {
        boolean isDataValid = true;
        if (TextUtils.isEmpty(lastNameValue.getText().toString()) || lastNameValue.getText().toString() == null) {
            lastNameValue.setError(getString(R.string.Mob_error_field_required));
            isDataValid = false;
        }
        if (TextUtils.isEmpty(nameValue.getText().toString()) || nameValue.getText().toString() == null) {
            nameValue.setError(getString(R.string.Mob_error_field_required));
            isDataValid = false;
        }
        // birthday is a field, not view text, so a date shown in the view but never stored would
        // still fail here.
        if (TextUtils.isEmpty(birthday) || birthday == null) {
            birthDateValue.setError(getString(R.string.error_field_required));
            isDataValid = false;

        }

        // Any exception is swallowed, for example a null list or position -1 with nothing
        // selected. The ids then keep their previous values, which are null if never set.
        try {
            idParentLink = parenteList.get(spinnerParente.getSelectedItemPosition()).getId();
            idCivility = civilityList.get(spinnerCivility.getSelectedItemPosition()).getId();
            Log.e("testParenteLink", idParentLink + "");
            Log.e("testCiviliteLink", idCivility + "");

        } catch (Exception e) {
        }


        return isDataValid;
    }


    public static fr.brarator.ligeris.fragments.OccupantDetailFragment_ newInstance(int occupantPosition) {
        fr.brarator.ligeris.fragments.OccupantDetailFragment_ fragment = new fr.brarator.ligeris.fragments.OccupantDetailFragment_();
        Bundle bundle = new Bundle();

        bundle.putInt("position", occupantPosition);
        fragment.setArguments(bundle);
        return fragment;
    }
}

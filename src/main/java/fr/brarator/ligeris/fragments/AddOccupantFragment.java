/*
 * Shows a form for adding an occupant to the tenant's current contract: a kinship spinner, a
 * civility spinner, last and first names, a birth date picked from a dialog, and one supporting
 * document that is a camera photo, a gallery image or a PDF. afterViews fills both spinners from
 * BraratorLocataireManager and wires the attach buttons, and onActivityResult stores the returned
 * picture as a thumbnail Bitmap or the document as a cached File. addOccupantClicked runs
 * isDataValid, which also turns the spinner positions into idParentLink and idCivility, so it must
 * run before the request params are built. The request is queued through NetworkTasks, and the
 * reply arrives as an addOccupantTaskDone event handled in onEvent.
 */
package fr.brarator.ligeris.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import fr.brarator.library.ImageHelper;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.CivilityModel;
import fr.brarator.ligeris.models.KinshipTies;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.FileHelper;
import fr.brarator.ligeris.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_add_occupant)
public class AddOccupantFragment extends Fragment {

    /**
     * Used as the event destination key: onEvent reacts only when an addOccupantTaskDone event's
     * destination equals this name, ignoring case.
     */
    public static String TAG = AddOccupantFragment.class.getSimpleName();
    @ViewById(R.id.addOccupentRootView)
    public RelativeLayout mRootView;
    @ViewById(R.id.civility)
    public AppCompatSpinner civility;
    @ViewById(R.id.parente)
    public AppCompatSpinner parente;
    @ViewById(R.id.birthDate)
    public EditText birthDate;
    @ViewById(R.id.birthFrameToClick)
    public FrameLayout birthFrameToClick;
    @ViewById(R.id.lastName)
    public EditText ed_lastName;
    @ViewById(R.id.name)
    public EditText ed_name;
    @ViewById(R.id.signataireInput)
    public TextInputLayout signataireInput;
    @ViewById(R.id.add_claim_remove_file_btn)
    ImageButton removeFileButton;
    @ViewById(R.id.add_claim_camera_img)
    ImageView attachedImageView;
    @ViewById(R.id.add_claim_attached_file_button)
    public ImageButton mAttachedFileBtn;
    @ViewById(R.id.add_claim_camera_button)
    public ImageButton mCameraBtn;
    @ViewById(R.id.add_claim_attached_file_name)
    TextView attachedFileName;
    @ViewById(R.id.add_claim_attached_file_layout)
    LinearLayout attachedFileLayout;
    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;
    /**
     * Bitmap of the taken or picked picture, sent in the image map under claim_img.jpeg;
     * isDataValid passes only if this or attachedFile is non-null.
     */
    Bitmap thumbnail;
    /**
     * Holds a file: URI string for the most recent image file made by createImageFile;
     * onActivityResult parses it to load the camera result.
     */
    private String mCurrentPhotoPath;
    /**
     * Also passed as the permission request code in afterViews, and has the same value 1 as
     * cameraRequestCode.
     */
    private final static int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * Static, so the value is shared by all instances of this fragment; set from the gallery or
     * document result and cleared by deleteAttachementFile.
     */
    private static Uri fileUri = null;
    /**
     * Birth date sent to the server as the birthday param; only the date picker callback writes
     * it, and an empty or null value fails isDataValid.
     */
    private String birthday;
    private ArrayList<CivilityModel> civilityList;
    private ArrayList<KinshipTies> parenteList;
    /**
     * Both ids are set by isDataValid from the selected spinner entries and read when
     * addOccupantClicked builds the params.
     */
    private String idCivility;
    private String idParentLink;
    /**
     * Cached copy of the PDF picked in the document chooser; sent in the file map keyed by its
     * file name.
     */
    File attachedFile;
    /**
     * Request codes that onActivityResult switches on; the camera path uses
     * PHOTO_REQUEST_TAKEPHOTO rather than this constant.
     */
    final int cameraRequestCode = 1;
    final int pictureRequestCode = 2;
    final int fileRequestCode = 3;

    /**
     * Creates an empty .jpg in the Camera folder of the public DCIM directory, named JPEG_ plus a
     * yyyyMMdd_HHmmss timestamp, an underscore and the random part createTempFile adds; it throws
     * IOException if the file cannot be created there.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );

        // The file: prefix lets Uri.parse treat the path as a file URI when onActivityResult loads
        // the photo.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera only when some activity can handle ACTION_IMAGE_CAPTURE; the full-size
     * image goes to the file given as EXTRA_OUTPUT and the result returns to onActivityResult
     * under PHOTO_REQUEST_TAKEPHOTO.
     */
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.getMessage();
            }

            if (photoFile != null) {
                File file = createImageFile();
                // getUriForFile gives a content URI the camera app can write to; the authority
                // string must match a FileProvider declared with that authority.
                Uri photoURI =
                        FileProvider.getUriForFile(getActivity(), "fr.brarator.ligeris.provider",
                                file);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, PHOTO_REQUEST_TAKEPHOTO);
            }
        }
    }

    /**
     * Shared by both spinners: any selection resets both to the blue border, undoing the red
     * border isDataValid sets on a spinner left at position 0.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            parente.setBackgroundResource(R.drawable.edit_text_blue_border);
            civility.setBackgroundResource(R.drawable.edit_text_blue_border);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once:
     * empty names or birthday get error text, a spinner at position 0 gets a red border, and a
     * missing attachment shows a toast. At position 0 the list index is -1 and get throws; the
     * exception is caught, so the ids keep their earlier values, but valid is already false in
     * that case.
     */
    private boolean isDataValid() {
        boolean valid = true;
        if (TextUtils.isEmpty(ed_lastName.getText().toString()) || ed_lastName.getText().toString() == null) {
            ed_lastName.setError(getString(R.string.error_field_required));
            valid = false;
        }

        if (TextUtils.isEmpty(ed_name.getText().toString()) || ed_name.getText().toString() == null) {
            ed_name.setError(getString(R.string.error_field_required));
            valid = false;
        }

        if (TextUtils.isEmpty(birthday) || birthday == null) {
            birthDate.setError(getString(R.string.error_field_required));
            valid = false;
        }
        if (civility.getSelectedItemPosition() == 0) {
            civility.setBackgroundResource(R.drawable.bg_red_border);
            valid = false;
        }
        if (parente.getSelectedItemPosition() == 0) {
            parente.setBackgroundResource(R.drawable.bg_red_border);
            valid = false;
        }

        // A picture or a document satisfies this check; if both are present, both are sent.
        if (thumbnail == null && attachedFile == null) {
            Toast.makeText(getActivity(), " Pièce(s) justificative(s) obligatoire(s)", Toast.LENGTH_SHORT).show();
            valid = false;

        }
        try {
            // For example, spinner position 2 reads list index 1.
            idParentLink = parenteList.get(parente.getSelectedItemPosition() - 1).getId();
            idCivility = civilityList.get(civility.getSelectedItemPosition() - 1).getId();
        } catch (Exception e) {
        }
        return valid;
    }

    /**
     * Opens a chooser limited to PDF documents; the picked URI returns under fileRequestCode.
     */
    private void openFileDialog() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        startActivityForResult(
                Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), fileRequestCode);
    }

    /**
     * Picks an image from external media storage; the image URI returns in the intent data under
     * pictureRequestCode.
     */
    private void openPictureDialog() {
        Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pictureIntent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(pictureIntent, getResources().getString(R.string.Mob_select_a_location)), pictureRequestCode);
    }

    /**
     * Shows a dialog listing take a picture, library and cancel; index 0 starts the camera and
     * index 1 opens the gallery.
     */
    private void selectImage() {

        Resources resources = getResources();
        final CharSequence[] items = {resources.getString(R.string.Mob_take_a_picture), resources.getString(R.string.Mob_library),
                resources.getString(R.string.Mob_action_cancel)};

        // The ContextThemeWrapper gives this dialog the Holo light dialog theme whatever the
        // activity's theme is.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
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

    static AddOccupantFragment_ newInstance() {
        return new AddOccupantFragment_();
    }

    /**
     * Does nothing when offline or when validation fails; otherwise it clears the field errors,
     * builds the request and shows the progress bar, which onEvent hides again.
     */
    @Click(R.id.add)
    public void addOccupantClicked() {
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            if (isDataValid()) {
                ed_lastName.setError(null);
                ed_name.setError(null);
                birthDate.setError(null);
                Map<String, String> params = new HashMap<>();
                // The contract id is taken from the tenant's contract list at the position stored
                // in BraratorLocataireManager.
                params.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
                params.put("idParentLink", idParentLink);
                params.put("idCivility", idCivility);
                params.put("lastName", ed_lastName.getText().toString());
                params.put("firstName", ed_name.getText().toString());
                params.put("birthday", birthday);
                // filename is always claim_img.jpeg, the same key the thumbnail uses in imageMap,
                // whichever kind of attachment is present.
                params.put("filename", "claim_img.jpeg");
                Map<String, Bitmap> imageMap = new HashMap<>();
                if (thumbnail != null) {
                    imageMap.put("claim_img.jpeg", thumbnail);
                }
                Map<String, File> fileMap = new HashMap<>();
                if (attachedFile != null) {
                    fileMap.put(attachedFile.getName(), attachedFile);
                }

                // The request is added to the queue and the method returns at once; the progress
                // bar stays visible until onEvent gets an addOccupantTaskDone event for this TAG.
                NetworkTasks.requestQueue(getActivity()).add(NetworkTasks.addOccupant(params, imageMap, fileMap));
                updateProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs once the views are bound: registers for EventBus events, asks for camera and storage
     * permissions on Android 6.0 and later, builds both spinner adapters with a not-specified
     * entry at position 0, and wires the two attach buttons.
     */
    @AfterViews
    public void afterViews() {
        // EventBus throws when a subscriber registers twice, so the check guards repeated calls
        // when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PHOTO_REQUEST_TAKEPHOTO);
        }
        // The loop below iterates this list directly, so it must not be null.
        parenteList = BraratorLocataireManager.getInstance().getKinshipTies();
        List<String> spinnerArray = new ArrayList<>();

        // A null entry adds a null label.
        for (KinshipTies parente : parenteList) {
            spinnerArray.add(parente != null ? parente.toString() : null);
        }
        // Position 0 is "nothing chosen", so spinner position - 1 is the parenteList index used in
        // isDataValid.
        spinnerArray.add(0, getString(R.string.Mob_not_specified));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        parente.setAdapter(adapter);
        parente.setOnItemSelectedListener(itemSelectedListener);

        civilityList = BraratorLocataireManager.getInstance().getCivilities();
        Log.e("civilityList", "" + civilityList);
        // A LinkedHashSet removes duplicate models while keeping their first-seen order, so
        // positions after the first match list indices.
        civilityList = new ArrayList<>(new LinkedHashSet<CivilityModel>(civilityList));
        List<String> civilityLabels = new ArrayList<>();

        for (CivilityModel civilityModel : civilityList) {
            civilityLabels.add(civilityModel != null ? civilityModel.toString() : null);
        }
        civilityLabels.add(0, getString(R.string.Mob_not_specified));
        ArrayAdapter<String> civilityAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, civilityLabels);
        civilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        civility.setAdapter(civilityAdapter);
        civility.setOnItemSelectedListener(itemSelectedListener);

        // These two buttons get listeners here rather than through @Click: the document button
        // opens the PDF chooser and the camera button opens the picture-source dialog.
        mAttachedFileBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openFileDialog();
            }
        });

        mCameraBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectImage();

            }
        });
    }

    /**
     * Unregisters from EventBus so no reply event reaches a fragment whose views are gone;
     * afterViews registers again when the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens a date picker that starts at today's date. The picker's month is zero-based, so 1 is
     * added before display and before building birthday; birthday is then parsed and re-formatted
     * with the same formatter, and if parsing fails the unformatted year-month-day string is kept.
     */
    @Click(R.id.birthFrameToClick)
    public void birthClicked() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                birthDate.setText(day + "-" + (month + 1) + "-" + year);
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-mm-dd");
                    birthday = year + "-" + (month + 1) + "-" + day;
                    Date date = formatter.parse(birthday);
                    birthday = (formatter.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.e("ggggg", birthday);
            }
        }, year, month, day);
        dialog.show();
    }

    /**
     * Pops the back stack, leaving the form without sending anything.
     */
    @Click(R.id.canceloccupant)
    public void cancelBtnClicked() {
        getFragmentManager().popBackStack();
    }

    /**
     * Clears both kinds of attachment at once, so isDataValid again requires a new picture or
     * document.
     */
    @Click(R.id.add_claim_remove_file_btn)
    public void deleteAttachementFile() {
        thumbnail = null;
        fileUri = null;
        attachedFile = null;
        attachedImageView.setImageDrawable(null);
        attachedFileName.setText("");
        attachedFileLayout.setVisibility(View.GONE);
    }

    /**
     * Ignores any result that is not RESULT_OK. The camera case builds the thumbnail from the file
     * at mCurrentPhotoPath, the gallery case from the returned URI, and the document case copies
     * the URI into the cache; each shows its toast after its try block.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO: // photo take
                    try {
                        thumbnail = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        Glide.with(this).load(Uri.parse(mCurrentPhotoPath)).into(attachedImageView);
                        attachedFileName.setText("Pièce(s) justificative(s)");
                        attachedFileLayout.setVisibility(View.VISIBLE);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;

                case pictureRequestCode: // picture choose
                    try {
                        fileUri = data.getData();
                        thumbnail = ImageHelper.getThumbnail(fileUri, getContext());
                        Glide.with(this).load(fileUri).into(attachedImageView);
                        attachedFileName.setText("Pièce(s) justificative(s)");
                        attachedFileLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;

                case fileRequestCode: // file choose in file manager


                    try {
                        fileUri = data.getData();
                        attachedFile = new File(fileUri.getPath());
                        // The chosen document is copied under its name, and that copy is sent.
                        attachedFile = FileHelper.copyToCache(getContext(), fileUri);
                        attachedFileName.setText(attachedFile.getName());
                        attachedFileLayout.setVisibility(View.VISIBLE);
                        attachedFileLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;

                // Any other request code returning RESULT_OK shows a generic error toast.
                default:
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Handles the reply to the add request and ignores events meant for other destinations;
     * event.msg must be non-null since methods are called on it. An empty failure message falls
     * back to the generic error string, and on success a ChangeFragment event carrying a new
     * MyFolderFragment_ is posted, leaving the screen switch to whichever subscriber handles that
     * event.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.addOccupantTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            updateProgress.setVisibility(View.GONE);
            // The server message is matched case-insensitively against this exact English text;
            // any other failure shows its message, and only the confirmation text is a success.
            if (event.msg.equalsIgnoreCase("There's already a request")) {
                Toast.makeText(getContext(), "Vous avez déja une demande en cours !", Toast.LENGTH_SHORT).show();

            } else if (!event.msg.equals("Demande d'ajout prise en compte")) {
                Toast.makeText(getContext(), event.msg.isEmpty() ? getString(R.string.Mob_something_went_wrong) : event.msg, Toast.LENGTH_SHORT).show();
            } else {
                MyFolderFragment_ fragment = new MyFolderFragment_();
                Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));

            }
        }
    }
}

/*
 * Shows the signed-in tenant's name, email and avatar, a menu list whose taps post fragment-change
 * events, and lets the user replace the profile picture from the camera or the gallery. Tapping
 * the image opens a choice dialog. A capture is written to a file made by createImageFile and
 * shared through a FileProvider, while a gallery pick returns a Uri in the result Intent. Both
 * results reach onActivityResult, which tells them apart by request code, previews the picture in
 * a circle and queues a thumbnail upload. The upload's completion arrives as an EventBus event
 * that triggers a contracts refresh. The fragment registers on the EventBus in afterViews and
 * unregisters in onDestroyView.
 */
package fr.brarator.ligeris.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import fr.brarator.library.ImageHelper;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.adapters.RecyclerViewAdapter;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.TenantModel;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.PicassoCircleTransform;
import fr.brarator.ligeris.utils.RecyclerItemClickListener;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_my_info)
public class MyInfoFragment extends Fragment{
    public static String TAG = MyInfoFragment.class.getSimpleName();
    /**
     * Last thumbnail read from the camera file; only the camera branch of onActivityResult writes
     * it.
     */
    Bitmap photoBitmap;
    /**
     * Absolute path of the latest capture file with a "file:" prefix, so Uri.parse in
     * onActivityResult yields a file Uri; it must be set before the camera result arrives.
     */
    private String mCurrentPhotoPath;
    private static Uri fileUri = null;
    /**
     * Request codes given to startActivityForResult and matched as case labels in
     * onActivityResult, which works because they are final fields with constant initializers.
     */
    final int cameraRequestCode = 1;
    final int galleryRequestCode = 2;
    final int extraRequestCode = 3;

    @ViewById(R.id.recycler_view)
    public
    RecyclerView recycler_view;

    @ViewById(R.id.userImg)
    public
    ImageView userImg;

    @ViewById(R.id.userName)
    public
    TextView userName;

    @ViewById(R.id.userMail)
    public
    TextView userMail;

    @ViewById(R.id.updateInfo)
    public
    Button updateInfo;

    /**
     * The name prefix is "JPEG_", the local time in yyyyMMdd_HHmmss form and an underscore;
     * File.createTempFile then adds a unique number before ".jpg", so two captures in the same
     * second still get separate files in the app's external Pictures directory.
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

        // Save a file: path
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Does nothing when no app can handle ACTION_IMAGE_CAPTURE. The camera writes the full image
     * into the file behind EXTRA_OUTPUT, so the result Intent's data is not read afterwards.
     */
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // An IOException here leaves photoFile null, so no capture is started and the user
            // sees no error.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.getMessage();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // getUriForFile only works if a FileProvider is registered under this authority
                // with a path covering the Pictures directory. The createImageFile call here also
                // resets mCurrentPhotoPath to the file this Uri points at, which is the file the
                // camera writes into.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "fr.brarator.ligeris.provider",
                        createImageFile());

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, cameraRequestCode);
            }
        }
    }

    /**
     * The picked image comes back under galleryRequestCode, and onActivityResult reads its Uri
     * from data.getData().
     */
    private void openPictureDialog() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        startActivityForResult(Intent.createChooser(pickPhoto,
                getResources().getString(R.string.Mob_select_a_location)), galleryRequestCode);
    }

    /**
     * Each upload goes on the shared Volley queue. Completion is reported through an
     * updateUserPicTaskDone event handled in onEvent below.
     */
    private void updateProfilePic(Bitmap photoBitmap) {
        RequestQueue queue = NetworkTasks.requestQueue(getContext());
        queue.add(NetworkTasks.updateProfilePic(getContext(), photoBitmap));
    }

    /**
     * Runs once the annotated views are bound, which happens again each time the view is
     * recreated. The isRegistered check matters because EventBus throws when the same subscriber
     * is registered twice.
     */
    @AfterViews
    public void afterViews() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_information_activity_title));

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // When the tenant is null, the name, email and avatar keep their layout defaults.
        TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();

        String[] myInfoItems = getResources().getStringArray(R.array.myInfoList);
        final RecyclerViewAdapter adapter = new RecyclerViewAdapter(myInfoItems, getActivity());
        recycler_view.setAdapter(adapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        // Each position maps to one generated fragment subclass, so the order must match the
        // entries in R.array.myInfoList: 0 contact details, 1 user info, 2 profession, 3 settings.
        // Any other position is ignored.
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new UserCoordonneesFragment_()));
                        break;
                    case 1:
                         EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new UserInfoFragment_()));
                        break;
                    case 2:
                         EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new ProfessionFragment_()));
                        break;
                    case 3:
                        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(new ParametreFragment_()));
                        break;
                    default:
                        break;
                }
            }
        }));

        // On API 23 and above, the camera permission is asked for when the screen opens rather
        // than when the user picks the camera.
        initPermission();

        if (tenant != null) {
            // String concatenation prints a null civility or name part as "null".
            userName.setText(tenant.getCivility() + " " + tenant.getFirstName() + " " + tenant.getLastName());
            userMail.setText(tenant.getEmail());

            // A 50dp corner radius with oval off gives rounded corners on the initial avatar,
            // while a newly chosen picture is later drawn with a circle transform.
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(50)
                    .oval(false)
                    .build();

            Picasso.with(getContext()).load(tenant.getAvatarUrl())
                    .transform(transformation).into(userImg);

            // Picasso loads asynchronously, so the view usually has no drawable at this point; the
            // default user icon then shows until a loaded avatar, if any, replaces it.
            if (userImg.getDrawable() == null) {
                userImg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.utilisateur));
            }
        }
    }

    /**
     * Called from the click listener that the generated subclass attaches to userImg.
     */
    @Click(R.id.userImg)
    public void updateUserImg() {
        Resources res = getResources();
        // Items are indexed 0 take a picture, 1 library, 2 cancel. A list AlertDialog closes after
        // any item is tapped, so picking cancel closes it as well.
        final CharSequence[] items = {res.getString(R.string.Mob_take_a_picture), res.getString(R.string.Mob_library), res.getString(R.string.Mob_action_cancel)};

        // The Holo light dialog theme is applied through a ContextThemeWrapper instead of the host
        // activity's theme.
        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));
        alertdialogBuilder.setTitle(R.string.Mob_add_picture_profile);
        alertdialogBuilder.setIcon(R.drawable.camera_icon);
        alertdialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    try {
                        dispatchTakePictureIntent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else if(item == 1) {
                    openPictureDialog();
                }
                else if (item == 3) {
                    dialog.dismiss();
                }
            }
        });
        AlertDialog alert = alertdialogBuilder.create();
        alert.show();
    }

    /**
     * Below API 23, permissions are granted at install, so nothing is asked. The request is made
     * only when the camera permission is missing and no rationale is due. It goes through the
     * activity, tagged with galleryRequestCode (2), so the answer reaches the activity's callback,
     * not this fragment's.
     */
    public void initPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.CAMERA)) {

                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            galleryRequestCode);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked here; a cancelled or failed pick usually ends in a null or an
        // exception that the catch blocks print, leaving the current image shown.
        switch(requestCode) {
            case cameraRequestCode:
                try {
                    photoBitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                    if (photoBitmap != null) {
                        Picasso.with(getContext())
                                .load(Uri.parse(mCurrentPhotoPath))
                                .transform(new PicassoCircleTransform())
                                .into(userImg);

                        // A landscape thumbnail is turned 90 degrees before upload, so a 320x240
                        // thumbnail is sent as 240x320, while a square or portrait one is sent
                        // unrotated. The local preview above is never rotated.
                        float degree = 0;
                        Bitmap pic = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        if (pic.getHeight() < pic.getWidth()) {
                            degree = 90;
                        }

                        Matrix mat = new Matrix();
                        mat.setRotate(degree);
                        Bitmap mBitmap = Bitmap.createBitmap(pic, 0, 0, pic.getWidth(), pic.getHeight(), mat, true);
                        updateProfilePic(mBitmap);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case galleryRequestCode:
                try {
                    Uri mImageUri = data.getData();
                    Picasso.with(getContext()).load(mImageUri)
                            .transform(new PicassoCircleTransform())
                            .into(userImg);
                    // Gallery pictures are uploaded as thumbnails without any rotation check.
                    updateProfilePic(ImageHelper.getThumbnail(mImageUri, getContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Shows the server's message, then re-queues the contracts request so the data held for the
     * tenant is fetched again after the picture change.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.updateUserPicTaskDone msg) {
        Toast.makeText(getContext(), msg.msg, Toast.LENGTH_SHORT).show();

        RequestQueue queue = NetworkTasks.requestQueue(getContext());
        queue.add(NetworkTasks.getContractsRequest());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in afterViews; the generated subclass clears its view
        // fields after this call returns.
        EventBus.getDefault().unregister(this);
    }
}

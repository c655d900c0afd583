/*
 * Helpers for screens. Some read the BraratorLocataireManager singleton to find the current
 * tenant's lease, a profession label or an employment-contract label, and they return null or the
 * empty string when nothing matches. Others check email and password text with regexes, open a
 * dialog that starts the camera or gallery for a Fragment, color the status bar, or replace
 * null-like text with a default. The two request codes tie the activities started by the dialog to
 * the caller's onActivityResult.
 */
package fr.brarator.ligeris.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.models.ContractLeaseModel;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.models.SocioProfessionalCategoryModel;
import fr.brarator.ligeris.models.TypeEmployementContractModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

    public static final int REQUEST_CODE_CAMERA_CAPTURE = 1;

    public static final int REQUEST_CODE_SELECT_PICTURE = 2;


    public static ContractLeaseModel getContractLease() {
        // Needs a loaded tenant with contracts. The contract at the manager's current position is
        // the one an insurance entry has to match.
        if ( BraratorLocataireManager.getInstance().getTenant() != null && BraratorLocataireManager.getInstance().getTenant().getContrats() != null) {
            ContratModel contratModel = BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition());
            Log.e("sssssssssssssssssssssss", "" + BraratorLocataireManager.getInstance().getContractPosition());
            // Returns the first lease entry that either has an insurance whose IDCONTRAT equals
            // the selected contract id (case ignored) or has any housing or parking lease. When
            // the list holds exactly one entry, that entry is returned anyway. With entries
            // [parking-only, insured for the selected contract], the first wins, because its
            // parking check runs before the second entry's insurance is examined.
            for (int i = 0; i < BraratorLocataireManager.getInstance().getContractLeaseModel().size(); i++) {
                ContractLeaseModel contractLeaseModel = null;
                Log.e("sssssssssssssssssssssss", "" + BraratorLocataireManager.getInstance().getContractPosition());
                contractLeaseModel = BraratorLocataireManager.getInstance().getContractLeaseModel().get(i);
                if (contractLeaseModel.getInsurance() != null) {
                    if (contractLeaseModel.getInsurance().getIDCONTRAT().equalsIgnoreCase(contratModel.getId())) {
                        Log.e("aaaaaaaaaaaaaa", ""+contratModel.getId());
                        return contractLeaseModel;
                    }
                }
                if (contractLeaseModel.getLogementBailList() != null && contractLeaseModel.getLogementBailList().size() > 0) {
                    Log.e("bbbbbbbbbbbbbb", ""+contratModel.getId());
                    return contractLeaseModel;
                } else if (contractLeaseModel.getStationnementBailList() != null && contractLeaseModel.getStationnementBailList().size() > 0) {
                    Log.e("cccccccccccccccccc", ""+contratModel.getId());
                    return contractLeaseModel;
                }else if (BraratorLocataireManager.getInstance().getContractLeaseModel().size()== 1 &&  contractLeaseModel!=null){
                    return contractLeaseModel;
                }
            }
        }
        return null;
    }


    /**
     * Linear search of the loaded categories by id, case ignored, returning the first match's
     * label or the empty string. getProfessionContrat does the same over contract types.
     */
    public static String getProfession(String id) {
        for (SocioProfessionalCategoryModel socioProfessionalCategoryModel : BraratorLocataireManager.getInstance().getCategories()) {
            if (socioProfessionalCategoryModel.getId().equalsIgnoreCase(id)) {
                return socioProfessionalCategoryModel.getLibelle();
            }
        }
        return "";
    }


    public static String getProfessionContrat(String id) {
        for (TypeEmployementContractModel typeEmployementContractModel : BraratorLocataireManager.getInstance().getTypeContracts()) {
            if (typeEmployementContractModel.getId().equalsIgnoreCase(id)) {
                return typeEmployementContractModel.getLibelle();
            }
        }
        return "";
    }


    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    public static boolean isPasswordValid(String password) {
        // Requires two adjacent digits, a lowercase letter and a length of six or more, but no
        // uppercase letter. "abc12x" passes, while "a1b2cd" fails because its digits are not
        // adjacent.
        Pattern pattern = Pattern.compile("((?=.*\\d{2,})(?=.*[a-z])(?=.*[A-Z]?).{6,})");
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }


    public static void selectImage(final Fragment context) {
        final Resources resources = context.getResources();
        final CharSequence[] items = {
                resources.getString(R.string.Mob_take_a_picture),
                resources.getString(R.string.Mob_library),
                resources.getString(R.string.Mob_action_cancel)
        };
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context.getContext(), android.R.style.Theme_Holo_Light_Dialog));

        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Indexes follow the items array, with 0 for camera and 1 for gallery, and a list
                // AlertDialog closes itself after any item click.
                if (item == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Results reach the Fragment's onActivityResult.
                    context.startActivityForResult(intent, REQUEST_CODE_CAMERA_CAPTURE);
                } else if (item == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    context.startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
                } else if (item == 3) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Window.setStatusBarColor needs API 21. The color argument is a color resource id resolved
     * through the activity, not an ARGB value. The system-bar flag must be added and translucent
     * status cleared for the color to show.
     */
    @TargetApi(21)
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(activity.getResources().getColor(color));
    }


    /**
     * Returns defaut for null, empty, "null" or "NULL". Other forms such as "Null" or " " come
     * back unchanged.
     */
    public static String strFilter(String toFilter, String defaut) {
        String filtered = toFilter;
        if (filtered == null || "null".equals(filtered) || "NULL".equals(filtered) || "".equals(filtered)) {
            filtered = defaut;
        }
        return filtered;
    }
}

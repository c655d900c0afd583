/*
 * Shows one contact (agency, caretaker or manager) in a fragment and offers call, mail and map
 * actions for it. The host first calls setUserProfile, which picks the matching ContactModel from
 * BraratorLocataireManager and caches its office phone and email. Once the views are bound,
 * setContactInfo fills the layout from that state, may post a tab title on EventBus, and asks for
 * runtime permissions. The click handlers then reuse the cached contact, number and email to start
 * call, mail and map intents. For the "agency" profile, the antenna address takes the place of the
 * main address.
 */
package fr.brarator.ligeris.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fr.brarator.ligeris.utils.Logr;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.ContactModel;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.contact_details)
public class ContactDetailsFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * under any other code are ignored there.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 154;

    @ViewById(R.id.contact_avatar)
    public ImageView avatar;

    @ViewById(R.id.contact_name)
    public TextView name;

    @ViewById(R.id.contact_hours)
    public TextView hours;

    @ViewById(R.id.contact_address_label)
    public TextView addressLabel;

    @ViewById(R.id.contact_address)
    public TextView address;

    @ViewById(R.id.contact_phone)
    public TextView phone;

    @ViewById(R.id.contact_phone_btn)
    public Button callAction;

    @ViewById(R.id.contact_mail_btn)
    public Button mailAction;

    @ViewById(R.id.contact_map_btn)
    public Button mapAction;

    @ViewById(R.id.contactDetailsRoot)
    public RelativeLayout mRootView;

    /**
     * Profile key set by setUserProfile and compared against "caretaker", "agency" and "manager".
     * setAvatar switches on it, so it must be non-null before the views are bound.
     */
    private String userProfile;
    private String notSpecified;
    /**
     * Contact whose profile matches userProfile, or null when the manager's list holds no such
     * entry.
     */
    private ContactModel contact;

    private String TAG = "ContactDetailsFragment";
    /**
     * Office phone and email copied from contact by setUserProfile; the call and mail buttons and
     * the agency visibility rules read these copies, not the contact.
     */
    private String phoneNumber;
    private String emailAddress;

    /**
     * Only logs; reached when every permission in the multi-permission request comes back granted.
     */
    private void accessToApp() {
        Logr.d(TAG, "Access Garanted");
    }

    /**
     * The list always receives the same five permissions, so it is never empty: every call asks
     * for all of them under REQUEST_ID_MULTIPLE_PERMISSIONS and returns false. The user's answer
     * arrives later in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int camera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int location = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int location1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int readCal = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR);
        int writeCal = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR);

        List<String> listPermissionsNeeded = new ArrayList<>();

        listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        listPermissionsNeeded.add(Manifest.permission.CAMERA);
        listPermissionsNeeded.add(Manifest.permission.READ_CALENDAR);
        listPermissionsNeeded.add(Manifest.permission.WRITE_CALENDAR);

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);

            return false;
        }

        return true;
    }

    /**
     * Picks the logo for the profile; any other value leaves the avatar as the layout set it. A
     * switch on a null String throws NullPointerException, so userProfile must already be set.
     */
    private void setAvatar() {
        switch (userProfile) {
            case "caretaker":
                avatar.setImageResource(R.drawable.caretaker_logo);
                break;
            case "agency":
                avatar.setImageResource(R.drawable.agency_logo);
                break;
            case "manager":
                avatar.setImageResource(R.drawable.manager_logo);
                break;
            default:
                break;
        }
    }

    /**
     * Scans the manager's list in order and stops at the first entry whose profile equals
     * userProfile exactly (case-sensitive). Example: entries [agency, caretaker, manager] with
     * "caretaker": index 0 misses, index 1 matches, and the loop ends with i = 2 and contact on
     * the caretaker entry. A null or empty list leaves contact unchanged.
     */
    private void setContact() {
        int i = 0;
        boolean isFound = false;
        ArrayList<ContactModel> contactModel = BraratorLocataireManager.getInstance().getContactModel();
        if (contactModel != null && contactModel.size() > 0) {
            while (i < contactModel.size() && !isFound) {
                // contact is assigned on every pass and set back to null below if nothing matches.
                contact = contactModel.get(i);
                if (userProfile.compareTo(contact.getUserProfile()) == 0) {
                    isFound = true;
                }
                i++;
            }
            // After a full scan with no match, contact still holds the last entry examined, so it
            // must be cleared here.
            if (!isFound) contact = null;

            if (i == 3 && !isFound) {
                Logr.e(TAG, "Contact not found");
            }
        }
    }

    /**
     * Shows the address row and hides the map button. It then writes the main address, and for
     * "agency" a non-empty antenna address overwrites it because that check runs second. With no
     * usable address, the address view keeps its layout text.
     */
    private void setInfoLayout() {
        addressLabel.setVisibility(View.VISIBLE);
        address.setVisibility(View.VISIBLE);
        mapAction.setVisibility(View.VISIBLE);

        // The map action is hidden
        mapAction.setVisibility(View.GONE);

        if (contact != null && contact.getAddress() != null && contact.getAddress().getFullAddress() != null && !TextUtils.isEmpty(contact.getAddress().getFullAddress())) {
            addressLabel.setVisibility(View.VISIBLE);
            address.setText(contact.getAddress().getFullAddress());
        }

        // Override address if the contact is an agency
        if (userProfile.equalsIgnoreCase("agency") && contact != null && contact.getAdresseAntenna() != null
                && contact.getAdresseAntenna().getFullAddress() != null && !TextUtils.isEmpty(contact.getAdresseAntenna().getFullAddress())) {
            addressLabel.setVisibility(View.VISIBLE);
            address.setText(contact.getAdresseAntenna().getFullAddress());
        }
    }

    /**
     * Calls phoneNumber with ACTION_CALL only if CALL_PHONE is already granted, and shows a toast
     * otherwise; this method never requests CALL_PHONE itself. The guard tests the phone view
     * field, which is null after onDestroyView.
     */
    @Click(R.id.contact_phone_btn)
    public void callContact() {
        int callPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);

        // Check official phone number exists
        if (phone != null) {
            // Should we ask for permission
            if (callPermission == PackageManager.PERMISSION_GRANTED) {
                // ACTION_CALL starts the call without the dialer screen, which is why CALL_PHONE
                // must be granted first.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+phoneNumber));
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.Mob_error_phone_call_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            Logr.e(TAG, "phone number is null");
        }
    }

    /**
     * Builds a mailto URI whose localized subject is percent-encoded by Uri.encode, and offers it
     * through a chooser with ACTION_SENDTO.
     */
    @Click(R.id.contact_mail_btn)
    public void mailContact() {
        // Check email address exists
        if(emailAddress != null) {
            String uriText = "mailto:" + contact.getEmail() +
                    "?subject=" + Uri.encode(getResources().getString(R.string.Mob_subject));
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse(uriText));
            // When no app handles mailto, resolveActivity returns null and nothing is started,
            // which avoids ActivityNotFoundException.
            if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.Mob_send_an_email)));
            }
        }
    }

    /**
     * Each requested permission starts as granted and is then overwritten by the actual result at
     * the same position, so a permission missing from the answer counts as granted. An empty
     * grantResults, as Android returns when the request is interrupted, does nothing. accessToApp
     * runs only when all five are granted; otherwise the result is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);

                if (grantResults.length > 0) {
                    // Indexes grantResults by the length of permissions, which relies on the two
                    // arrays being the same length.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                            ) {
                        Log.d(TAG, "all services permission granted");
                        accessToApp();
                    } else {
                        Log.d(TAG, "Some permissions are not granted ask again ");
                    }
                }
            }
        }

    }

    /**
     * Runs once the views are bound and reads the state left by setUserProfile, so that call must
     * come first. With a contact, it posts a ChangeTabTitle event carrying the profile's title
     * string. Call and mail are hidden when contact or its field is null. It ends by asking for
     * permissions, which happens each time the view is created.
     */
    @AfterViews
    public void setContactInfo() {
        if (contact != null && userProfile.equalsIgnoreCase("agency")) {
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_antenna));
        }
        if (contact != null && userProfile.equalsIgnoreCase("caretaker")) {
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_caretaker));
        }
        if (contact != null && userProfile.equalsIgnoreCase("manager")) {
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_customer_support));
        }

        setAvatar();

        setInfoLayout();

        // Localized fallback text, used for hours and passed to Tools.strFilter for phone and
        // name.
        notSpecified = getActivity().getResources().getString(R.string.Mob_not_specified);
        hours.setText(notSpecified);

        phone.setText(Tools.strFilter(phoneNumber, notSpecified));

        if (contact != null) {
            name.setText(Tools.strFilter(contact.getName(), notSpecified));
        }

        if (contact == null || contact.getOfficePhone() == null) {
            callAction.setVisibility(View.GONE);
        }

        if (contact == null || contact.getEmail() == null) {
            mailAction.setVisibility(View.GONE);
        }
        // For "agency" the buttons follow the cached strings instead: a non-empty number or email
        // makes its button visible again, and an empty one leaves the earlier decision as it was.
        if (contact != null && userProfile.equalsIgnoreCase("agency")) {
            if (phoneNumber != null && phoneNumber.length() > 0) {
                callAction.setVisibility(View.VISIBLE);
            }

            if (emailAddress != null && emailAddress.length() > 0) {
                mailAction.setVisibility(View.VISIBLE);
            }
        }

        // The return value is ignored; the outcome comes back through onRequestPermissionsResult.
        checkAndRequestPermissions();
    }

    /**
     * Must run before the view is created. It resolves the contact from BraratorLocataireManager and
     * caches its phone and email. With no contact, both stay at their previous values.
     */
    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
        setContact();
        if (contact != null) {
            phoneNumber = contact.getOfficePhone();
            emailAddress = contact.getEmail();
        }
    }

    /**
     * Opens a map search for the main address with ACTION_VIEW. For "agency" with an antenna
     * address, a second intent for that address is started after the first, so both can launch in
     * a row with the antenna one last.
     */
    @Click(R.id.contact_map_btn)
    public void showContactLocation() {
        if (contact != null && contact.getAddress() != null && contact.getAddress().getFullAddress() != null) {
            String location = contact.getAddress().getFullAddress();

            if (location != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://maps.google.co.in/maps?q=" + location));
                startActivity(intent);
            } else {
                Logr.e(TAG, "Location is null");
            }
        }

        // Override if user profile is agency and show antenna address in this case

        if (userProfile.equalsIgnoreCase("agency") && contact != null && contact.getAdresseAntenna() != null
                && contact.getAdresseAntenna().getFullAddress() != null) {
            String location = contact.getAdresseAntenna().getFullAddress();

            if (location != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://maps.google.co.in/maps?q=" + location));
                startActivity(intent);
            } else {
                Logr.e(TAG, "Location is null");
            }
        }
    }
}

/*
 * Signs in and opens the contacts of the first contract, checking the caretaker, agency and
 * manager against the stored data. It also checks the intents sent by the call and mail buttons.
 * It then switches to the second contract, whose caretaker screen shows an empty name and the "not
 * specified" phone. Before signing in, CALL_PHONE is granted and an activity with a mailto SENDTO
 * filter is registered. openContacts waits until the progress view is gone, and openContact checks
 * the kind of screen it lands on.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Spinner;

import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.fragments.ContactDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 8: the contacts of the chosen contract, each with its details, call and mail.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppRun {

    /** From the dashboard, the contacts screen once its contacts are loaded. */
    private void openContacts(DashboardActivity dashboard) throws Exception {
        click(screen(dashboard).getView(), R.id.contacts);
        idle();
        final View contacts = screen(dashboard).getView();
        // The contacts are taken as loaded once the progress view is GONE; being merely hidden
        // would not end the wait.
        waitFor(() -> contacts.findViewById(R.id.dash_progress).getVisibility() == View.GONE);
    }

    /** From the contacts screen, the details of one contact. */
    private View openContact(DashboardActivity dashboard, int button) throws Exception {
        click(screen(dashboard).getView(), button);
        idle();
        // The superclass is compared, so the shown screen must be a subclass of
        // ContactDetailsFragment, not that class itself.
        assertEquals(ContactDetailsFragment.class, screen(dashboard).getClass().getSuperclass());
        return screen(dashboard).getView();
    }

    @Test
    public void showsEachContactAndCallsOrMailsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // A mail app is installed.
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        DashboardActivity dashboard = signIn();
        openContacts(dashboard);

        View caretaker = openContact(dashboard, R.id.my_contacts_caretaker_btn);
        assertEquals("Durand", text(caretaker, R.id.contact_name));
        assertEquals("3 rue des Lilas, loge 44000 Nantes", text(caretaker, R.id.contact_address));
        assertEquals("0240111111", text(caretaker, R.id.contact_phone));
        click(caretaker, R.id.contact_phone_btn);
        // The call starts directly with ACTION_CALL, using the "tel:" form of the number shown.
        Intent call = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0240111111", call.getDataString());
        click(caretaker, R.id.contact_mail_btn);
        // The mail is sent through a chooser, whose EXTRA_INTENT holds the mailto intent.
        // Splitting on "?" keeps the address and drops any query part.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("gardien.lilas@example.org", sent.getData().getSchemeSpecificPart().split("\\?")[0]);

        // Back returns from the details to the contacts list, where the next button can be
        // clicked.
        dashboard.onBackPressed();
        idle();
        View agency = openContact(dashboard, R.id.my_contacts_agency_btn);
        assertEquals("12 quai de la Fosse 44000 Nantes", text(agency, R.id.contact_address));
        assertEquals("0240333333", text(agency, R.id.contact_phone));

        dashboard.onBackPressed();
        idle();
        View manager = openContact(dashboard, R.id.my_contacts_manager_btn);
        assertEquals("Bernard", text(manager, R.id.contact_name));
        assertEquals("0240222222", text(manager, R.id.contact_phone));

        // The second contract has no caretaker: none is shown in its place.
        dashboard.onBackPressed();
        idle();
        dashboard.onBackPressed();
        idle();
        ((Spinner) screen(dashboard).getView().findViewById(R.id.contratSpinner)).setSelection(1);
        // Selecting position 1 of the dashboard's contract spinner makes the second contract the
        // one whose contacts load next.
        idle();
        openContacts(dashboard);
        View none = openContact(dashboard, R.id.my_contacts_caretaker_btn);
        // With no caretaker, the name is empty and the phone falls back to the Mob_not_specified
        // string.
        assertEquals("", text(none, R.id.contact_name));
        assertEquals(dashboard.getString(R.string.Mob_not_specified), text(none, R.id.contact_phone));
    }
}

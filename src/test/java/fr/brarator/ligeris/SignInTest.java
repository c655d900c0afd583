/*
 * Tests the login screen against the inherited server. The cases are: the landlord spinner and its
 * saved choice; a full sign-in and the session values it leaves in the library singleton; an empty
 * or wrong password; remember-me across restarts; and the sign-out dialog. Several tests call
 * start() more than once in the same test, and preferences written by the first activity are still
 * there for the next, which the landlord and remember-me tests rely on. signInFrom clicks login on
 * a screen already filled and follows the started activity to the dashboard.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.library.utils.BraratorManager;
import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.fragments.DashboardFragment;
import fr.brarator.ligeris.fragments.LoginFragment;
import fr.brarator.ligeris.utils.Constants;
import fr.brarator.ligeris.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 2, 3 and 6: the landlord chosen, signing in (and a wrong password), remember-me, signing
 * out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppRun {

    /**
     * Looked up in the activity passed in, because one test holds two MainActivity instances at
     * once.
     */
    private static Spinner customers(MainActivity main) {
        return (Spinner) main.findViewById(R.id.login_customer_spinner);
    }

    @Test
    public void theLandlordChosenIsKeptAndItsAddressUsed() throws Exception {
        final MainActivity main = start();
        // The spinner fills only once the landlord list has arrived, so the test waits for both
        // entries before reading position 0.
        waitFor(() -> customers(main).getCount() == 2);
        assertEquals("Habitat Démo Ouest", customers(main).getItemAtPosition(0).toString());

        // Picking position 1 must set the static COMPANY_URL and save both the position and the
        // URL in preferences, as the three asserts that follow check.
        customers(main).setSelection(1);
        idle();
        String other = "http://127.0.0.1:8080";
        assertEquals(other, Constants.COMPANY_URL);
        assertEquals(1, SharedPrefs.getInt(main, Constants.SERVER_POSITION_PREFS));
        assertEquals(other, SharedPrefs.getString(main, Constants.SERVER_VALUE_PREFS));

        // The next start keeps the choice, and signing in goes to that address.
        Constants.COMPANY_URL = "http://localhost:1";
        final MainActivity again = start();
        assertEquals(other, Constants.COMPANY_URL);
        waitFor(() -> customers(again).getCount() == 2);
        assertEquals(1, customers(again).getSelectedItemPosition());
        View login = again.findViewById(android.R.id.content);
        type(login, R.id.login_email, EMAIL);
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_btn);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, DashboardActivity.class);
        idle();
        assertEquals("1001", BraratorManager.getInstance().getIdentityId());
        // The contracts request went to the chosen landlord's base URL, with identity 1001 in its
        // path.
        assertTrue(server.received().contains(other + "/ws/soap/get/object/tenantElementsContracts/id/1001"));
    }

    @Test
    public void signsInToTheDashboard() throws Exception {
        DashboardActivity dashboard = signIn();

        assertTrue(screen(dashboard) instanceof DashboardFragment);
        assertEquals("1001", BraratorManager.getInstance().getIdentityId());
        // The session cookie is only prefix-checked, since its value varies, while the server id
        // is compared whole.
        assertTrue(BraratorManager.getInstance().getPhpSessId().startsWith("PHPSESSID="));
        assertEquals("SRVID=srv1;", BraratorManager.getInstance().getServerId());
        assertTrue(text(dashboard.findViewById(R.id.frameContainer), R.id.userName).contains("Paul Martin"));
    }

    @Test
    public void aWrongPasswordShowsAnErrorOnTheLoginScreen() throws Exception {
        final MainActivity main = start();
        View login = main.findViewById(android.R.id.content);
        type(login, R.id.login_email, EMAIL);
        // An empty password is refused before any request.
        click(login, R.id.login_btn);
        // The refusal is read from the password field's error text, which must equal the
        // error_field_required string.
        assertEquals(main.getString(R.string.error_field_required),
                ((android.widget.EditText) login.findViewById(R.id.login_password)).getError().toString());

        type(login, R.id.login_password, "Loyer2025");
        click(login, R.id.login_btn);
        // A wrong password ends with the msg_error toast, and the next three asserts show the
        // screen stayed put with no activity started.
        waitFor(() -> main.getString(R.string.msg_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(main) instanceof LoginFragment);
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /** Signs in from the login screen as it is filled, up to the dashboard. */
    private void signInFrom(final MainActivity main) throws Exception {
        click(main.findViewById(android.R.id.content), R.id.login_btn);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, DashboardActivity.class);
    }

    @Test
    public void rememberMeFillsTheLoginScreenAgain() throws Exception {
        MainActivity main = start();
        View login = main.findViewById(android.R.id.content);
        type(login, R.id.login_email, EMAIL);
        type(login, R.id.login_password, PASSWORD);
        ((CheckBox) login.findViewById(R.id.login_remember)).setChecked(true);
        signInFrom(main);
        // Checking the box must save the remembered flag before the second start reads it.
        assertTrue(SharedPrefs.getBoolean(main, SharedPrefs.IS_USER_REMEMBERED));

        MainActivity again = start();
        View filled = again.findViewById(android.R.id.content);
        assertEquals(EMAIL, text(filled, R.id.login_email));
        assertEquals(PASSWORD, text(filled, R.id.login_password));

        // Unchecked, the identifiers are forgotten.
        ((CheckBox) filled.findViewById(R.id.login_remember)).setChecked(false);
        signInFrom(again);
        // A third start shows an empty email once the box was unchecked before signing in.
        assertEquals("", text(start().findViewById(android.R.id.content), R.id.login_email));
    }

    @Test
    public void signsOutAfterAsking() throws Exception {
        DashboardActivity dashboard = signIn();
        // Tapped where it is drawn: a button laid out outside the bar gets no touch.
        tap(dashboard.findViewById(R.id.disconnect));
        // The latest dialog is the confirmation the disconnect button opened, identified by its
        // message text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.Request_deconnexion),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming finishes the dashboard, and the activity it started is the login
        // MainActivity.
        assertTrue(dashboard.isFinishing());
        MainActivity main = next(dashboard, MainActivity.class);
        idle();
        assertTrue(screen(main) instanceof LoginFragment);
    }
}

/*
 * Opens "my information" (folder row 4) after sign-in and works through its pages: the profile
 * picture, the phone numbers, the allowance details, the profession and the message subscriptions.
 * Each test acts on the views, then waits until the server's JSON store under the tenant's profile
 * shows the change. Where it matters, a test also checks the tenant held by the
 * BraratorLocataireManager singleton. Both open and openMyInformation set the dashboard field, and
 * every test starts through one of them before using it.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.fasterxml.jackson.databind.JsonNode;

import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.fragments.MyInfoFragment;
import fr.brarator.ligeris.fragments.ParametreFragment;
import fr.brarator.ligeris.fragments.ProfessionFragment;
import fr.brarator.ligeris.fragments.UserCoordonneesFragment;
import fr.brarator.ligeris.fragments.UserInfoFragment;
import fr.brarator.ligeris.utils.BraratorLocataireManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 22 to 26: my information: the profile picture, the phone numbers, the CAF information,
 * the profession and the settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInformationTest extends AppRun {

    /**
     * Set only by openMyInformation, so it stays null until a test has opened the page.
     */
    private DashboardActivity dashboard;

    private MyInfoFragment openMyInformation() throws Exception {
        dashboard = signIn();
        // The page opens only after the manager holds both the categories and the contract types.
        waitFor(() -> BraratorLocataireManager.getInstance().getCategories() != null
                && BraratorLocataireManager.getInstance().getTypeContracts() != null);
        return (MyInfoFragment) openFolder(dashboard, 4);
    }

    /**
     * Rows as the tests cast them: 0 is the phone numbers, 1 the allowance details, 2 the
     * profession and 3 the settings.
     */
    private Fragment open(int row) throws Exception {
        MyInfoFragment info = openMyInformation();
        tap((RecyclerView) info.getView().findViewById(R.id.recycler_view), row);
        return screen(dashboard);
    }

    /**
     * A JSON Pointer into the server's store. Jackson's at() returns a missing node rather than
     * null, and its asText() is empty, so conditions polling this path do not throw before the
     * data exists.
     */
    private JsonNode profile() {
        return server.store().at("/tenants/1001/profile");
    }

    /** Waits until the avatar shows a picture that wide: Picasso hands them on after a delay. */
    private static void waitForAvatar(final ImageView avatar, final int width) throws Exception {
        // idle() runs inside the polled condition, so the main-thread work that Picasso posts
        // keeps running during the wait. Checking the width tells pictures apart: 40 for the first
        // and 80 for the second.
        waitFor(() -> {
            idle();
            return avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == width;
        });
    }

    @Test
    public void changesTheProfilePicture() throws Exception {
        MyInfoFragment info = openMyInformation();
        // The edit button is not shown on the main information page.
        assertFalse(info.getView().findViewById(R.id.updateInfo).isShown());
        ImageView shown = (ImageView) info.getView().findViewById(R.id.userImg);
        // Request code 2 with a picture intent plays back the picker's result. The upload that
        // follows must set AVATAR to an /images/avatar-1001- path.
        info.onActivityResult(2, Activity.RESULT_OK, OccupantsTest.picture());
        waitFor(() -> profile().get("AVATAR").asText().contains("/images/avatar-1001-"));
        String avatar = profile().get("AVATAR").asText();
        waitFor(() -> avatar.equals(BraratorLocataireManager.getInstance().getTenant().getAvatarUrl()));
        // The part after the last slash of the avatar URL names the file the server received, and
        // that file must not be empty.
        assertTrue(server.file(avatar.substring(avatar.lastIndexOf('/') + 1)).length > 0);
        waitForAvatar(shown, 40);

        // A second picture shows too, not the first kept by Picasso.
        info.onActivityResult(2, Activity.RESULT_OK, OccupantsTest.picture("portrait.png", 80, 120));
        // The stored URL must change first. The avatar must then reach width 80, so the earlier
        // 40-wide bitmap cached by Picasso does not count.
        waitFor(() -> !avatar.equals(profile().get("AVATAR").asText()));
        waitForAvatar(shown, 80);
    }

    @Test
    public void changesThePhoneNumbersOnce() throws Exception {
        final UserCoordonneesFragment phones = (UserCoordonneesFragment) open(0);
        View page = phones.getView();
        // Spaces are removed before comparing, so grouping in the shown number does not affect the
        // check.
        assertEquals("0600000001", text(page, R.id.mobileValue).replace(" ", ""));
        // The fields stay disabled until the edit button is pressed.
        assertFalse(page.findViewById(R.id.mobileValue).isEnabled());

        click(page, R.id.updateInfo);
        waitFor(() -> phones.getView().findViewById(R.id.validate_layout).getVisibility() == View.VISIBLE);
        type(page, R.id.mobileValue, "06123");
        click(page, R.id.validateInfo);
        // The five-digit "06123" is refused with an error set on the field itself.
        assertEquals("Numéro Invalide", ((EditText) page.findViewById(R.id.mobileValue)).getError().toString());
        type(page, R.id.mobileValue, "0611223344");
        type(page, R.id.domicileValue, "0240998877");
        click(page, R.id.validateInfo);
        // With ten digits both numbers are accepted, and the home number is checked once the
        // mobile one has arrived.
        waitFor(() -> profile().get("TELEPHONE_MOBILE").asText().equals("0611223344"));
        assertEquals("0240998877", profile().get("TELEPHONE_DOMICILE").asText());
        // The pending work of the save finishes before the test goes back.
        idle();

        // Opened again, a second change is refused while the first is pending.
        dashboard.onBackPressed();
        idle();
        tap((RecyclerView) screen(dashboard).getView().findViewById(R.id.recycler_view), 0);
        click(screen(dashboard).getView(), R.id.updateInfo);
        // The refusal comes as a toast that may appear only after a lookup, so the test polls for
        // its text.
        waitFor(() -> dashboard.getString(R.string.Mod_update_is_being).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheCafInformation() throws Exception {
        Fragment caf = open(1);
        assertTrue(caf instanceof UserInfoFragment);
        assertEquals("4400123", text(caf.getView(), R.id.numAllocataireValue));
        assertEquals("CAF de Loire-Atlantique", text(caf.getView(), R.id.organiseCafValue));
        // This page shows neither the employer fields nor the edit button.
        assertFalse(caf.getView().findViewById(R.id.employer).isShown() || caf.getView().findViewById(R.id.updateBillingInfo).isShown());
    }

    @Test
    public void changesTheProfession() throws Exception {
        final ProfessionFragment profession = (ProfessionFragment) open(2);
        View page = profession.getView();
        assertEquals("Chantiers de l'Atlantique", text(page, R.id.employerValue));

        click(page, R.id.updateBillingInfo);
        waitFor(() -> profession.getView().findViewById(R.id.updateFormLayout).isShown());
        ((Spinner) page.findViewById(R.id.profesional_situaltion_spinner)).setSelection(1);
        ((Spinner) page.findViewById(R.id.type_contract_spinner)).setSelection(2);
        // idle() lets both spinner listeners run before the text fields are typed into.
        idle();
        type(page, R.id.proffesionEdit, "Chef d'équipe");
        type(page, R.id.employerEdit, "Chantiers de l'Atlantique");
        click(page, R.id.update);
        waitFor(() -> profile().at("/employer/nature").asText().equals("Chef d'équipe"));
        // The stored ids come from the chosen items, not from the spinner positions: with this
        // data position 1 gives 11 and position 2 gives 22.
        assertEquals("11", profile().at("/employer/typeContrat").asText());
        assertEquals("22", profile().at("/employer/idTypeEmploymentContract").asText());
        // After the save, the app returns to the information page and shows a confirming toast.
        waitFor(() -> screen(dashboard) instanceof MyInfoFragment);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("prise en compte"));
    }

    @Test
    public void changesTheSubscriptions() throws Exception {
        final ParametreFragment settings = (ParametreFragment) open(3);
        View page = settings.getView();
        CheckBox mail = (CheckBox) page.findViewById(R.id.mailCheck);
        CheckBox sms = (CheckBox) page.findViewById(R.id.smsCheck);
        // Saved state to start with: mail on, SMS off.
        assertTrue(mail.isChecked());
        assertTrue(!sms.isChecked());

        // A tap changes nothing before "Modifier".
        tap(sms);
        // The boxes are locked until "Modifier" is pressed, so the tap leaves SMS off.
        assertFalse(sms.isChecked());
        click(page, R.id.updateInfo);
        tap(mail);
        tap(sms);
        // Both boxes are flipped and saved, so the profile must end with SMS "1" and mail "0", and
        // so must the manager's tenant.
        click(page, R.id.validateInfo);
        waitFor(() -> profile().get("RECEPTION_SMS").asText().equals("1"));
        assertEquals("0", profile().get("RECEPTION_EMAIL").asText());
        waitFor(() -> "1".equals(BraratorLocataireManager.getInstance().getTenant().getSmsReception()));
        assertEquals("0", BraratorLocataireManager.getInstance().getTenant().getEmailReception());
        // Cancelling a later edit goes back to what was saved.
        click(page, R.id.updateInfo);
        tap(sms);
        // Cancelling after a further SMS tap restores the saved state: SMS on, mail off.
        click(page, R.id.annuler_Info);
        assertTrue(sms.isChecked());
        assertFalse(mail.isChecked());
    }
}

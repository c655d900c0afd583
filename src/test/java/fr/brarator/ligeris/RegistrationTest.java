/*
 * Registers through MainActivity against the inherited server. openRegistration starts the app,
 * clicks register on the login screen and checks that the registration fragment replaced it. fill
 * types every field, with the contract number each test passes in. The first test validates, reads
 * the new account from the server store, sends a wrong code and then the stored one, and signs in
 * up to the dashboard. The second shows three refusals in turn: terms unchecked, a confirmation
 * differing in case, and an unknown contract answered by a dialog. openRegistration sets the main
 * field that later steps read.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import com.fasterxml.jackson.databind.JsonNode;

import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.fragments.LoginFragment;
import fr.brarator.ligeris.fragments.RegisterByCodeFragment;
import fr.brarator.ligeris.fragments.RegistrationFragment;
import fr.brarator.ligeris.utils.SharedPrefs;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: registering from the login screen, the activation code (a wrong one refused), the new
 * account signing in; and the terms and data protection PDFs opened.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppRun {

    private MainActivity main;

    private View openRegistration() throws Exception {
        main = start();
        click(main.findViewById(android.R.id.content), R.id.login_register_btn);
        idle();
        assertTrue(screen(main) instanceof RegistrationFragment);
        // The activity's content root is returned, not the fragment view, so later lookups reach
        // whatever fragment the container then holds.
        return main.findViewById(android.R.id.content);
    }

    /** The registration form filled for Julie Martin, with the contract number given. */
    private View fill(String contract) throws Exception {
        View form = openRegistration();
        type(form, R.id.registration_reference, contract);
        type(form, R.id.registration_lastName, "Martin");
        type(form, R.id.registration_firstName, "Julie");
        type(form, R.id.registration_birthDate, "30/06/1987");
        type(form, R.id.registration_email, "julie.martin@example.org");
        type(form, R.id.registration_confirm_email, "julie.martin@example.org");
        type(form, R.id.registration_password, "Nouveau26");
        type(form, R.id.registration_password_confirmation, "Nouveau26");
        return form;
    }

    @Test
    public void registersWithTheCodeAndSignsIn() throws Exception {
        View form = fill("LOC/2023-0117");
        ((CheckBox) form.findViewById(R.id.registration_terms_of_use)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.registration_dps)).setChecked(true);
        click(form, R.id.registration_validate_btn);
        waitFor(() -> screen(main) instanceof RegisterByCodeFragment);
        // Index 1 is read because the store already holds one account ahead of the one just
        // created.
        JsonNode account = server.store().get("accounts").get(1);
        assertEquals("julie.martin@example.org", account.get("email").asText());
        // The account stays inactive until a valid code is sent, and the check below reads the
        // same entry again once it is.
        assertFalse(account.get("active").asBoolean());

        // The code is not kept on the device: the server refuses a wrong one, and the right one
        // can then be typed.
        assertEquals("", SharedPrefs.getString(main, SharedPrefs.SECURITY_CODE));
        View code = screen(main).getView();
        type(code, R.id.code_edittext, "000000");
        click(code, R.id.validateRegistration);
        waitFor(() -> "Votre code d'activation n'est pas valide !".equals(text(code, R.id.message_activation)));
        // Exactly one validation request so far proves the wrong code was judged by the server and
        // not locally.
        assertEquals(1, server.received().stream().filter(r -> r.endsWith("/RegisterValidationTenant")).count());
        // The right code is taken from the server store, the only place the test can find it.
        type(code, R.id.code_edittext, account.get("code").asText());
        click(code, R.id.validateRegistration);
        waitFor(() -> screen(main) instanceof LoginFragment);
        assertTrue(server.store().get("accounts").get(1).get("active").asBoolean());
        // Still a single registration request, so validating the code did not register the account
        // again.
        assertEquals(1, server.received().stream().filter(r -> r.endsWith("/RegisterTenant")).count());

        View login = main.findViewById(android.R.id.content);
        type(login, R.id.login_email, "julie.martin@example.org");
        type(login, R.id.login_password, "Nouveau26");
        click(login, R.id.login_btn);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, DashboardActivity.class);
    }

    @Test
    public void aFormWithoutTheTermsOrWithAnUnknownContractIsRefused() throws Exception {
        // The contract number is unknown to the server, but the terms boxes are still unchecked,
        // so the first refusal must come from the device.
        View form = fill("LOC/1999-0001");
        click(form, R.id.registration_validate_btn);
        idle();
        assertFalse(server.received().stream().anyMatch(r -> r.endsWith("/RegisterTenant")));

        ((CheckBox) form.findViewById(R.id.registration_terms_of_use)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.registration_dps)).setChecked(true);
        // A confirmation that differs only in case is refused.
        type(form, R.id.registration_password_confirmation, "nouveau26");
        click(form, R.id.registration_validate_btn);
        idle();
        // No registration request yet, so the case-sensitive comparison of the two passwords is
        // made on the device.
        assertFalse(server.received().stream().anyMatch(r -> r.endsWith("/RegisterTenant")));

        type(form, R.id.registration_password_confirmation, "Nouveau26");
        click(form, R.id.registration_validate_btn);
        // With the boxes checked and the passwords matching, the form reaches the server, which
        // rejects the unknown contract; the answer is an alert dialog, and the screen stays on
        // registration.
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(screen(main) instanceof RegistrationFragment);
    }

    @Test
    public void opensTheTermsAndTheDataProtectionPdfs() throws Exception {
        View form = openRegistration();
        click(form, R.id.registration_terms_of_use_txt);
        String terms = openedPdf(main);
        // A leading %PDF shows the opened file is a PDF and not an error page.
        assertTrue(terms.startsWith("%PDF"));
        assertTrue(terms.contains("Conditions générales d'utilisation"));

        click(form, R.id.registration_dps_txt);
        // The second link opens a separate document, told apart from the first by its title text.
        assertTrue(openedPdf(main).contains("Politique de protection des données"));
    }
}

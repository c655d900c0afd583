/*
 * Covers the maturity-notice page and the charge-regularisation page, both reached from "my
 * documents" on the dashboard. For each page, the tests count the listed files and open one as a
 * PDF after granting storage permission. They then flip the subscription switch through its
 * confirmation dialog and check the per-contract flag in the server's store. When the contract
 * changes, the test waits by counting getSubscriptionServiceWithoutControl requests, so it
 * continues only after the new contract's subscription has been read.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.utils.BraratorLocataireManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 10 and 11: the maturity and charge-regularisation notices: their files listed and one
 * opened, and the subscription switched on and off for the contract chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest extends AppRun {

    /**
     * Set by open(), so each test calls open() before using it.
     */
    private DashboardActivity dashboard;

    private Fragment open(int button) throws Exception {
        // The storage permission is granted before sign-in. The tests still deliver the permission
        // answer to the fragment themselves when a file is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dashboard = signIn();
        waitFor(() -> BraratorLocataireManager.getInstance().getDocModel() != null
                && BraratorLocataireManager.getInstance().getContractLeaseModel() != null);
        click(screen(dashboard).getView(), R.id.myDoc);
        idle();
        // button is the id of the notice kind's entry on the documents page.
        click(screen(dashboard).getView(), button);
        idle();
        final Fragment notices = screen(dashboard);
        // The list gets its adapter only after the notices load, and the fragment view may not
        // exist yet on the first poll.
        waitFor(() -> notices.getView() != null && list(notices).getAdapter() != null);
        return notices;
    }

    private static ListView list(Fragment notices) {
        return (ListView) notices.getView().findViewById(R.id.list_avis_echeance);
    }

    private static Switch subscription(Fragment notices) {
        return (Switch) notices.getView().findViewById(R.id.abonnement_avis_echeance);
    }

    /** Switches the subscription and confirms it; the stand-in's flag for the contract follows. */
    private void toggle(Fragment notices, String contract, String service, String expected) throws Exception {
        // The click opens a confirmation dialog, and the positive button confirms it. For example,
        // ("0", "DRN", "0") waits until /tenants/1001/contracts/0/services/DRN/active reads "0".
        subscription(notices).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> expected.equals(server.store().at("/tenants/1001/contracts/" + contract + "/services/" + service + "/active").asText()));
    }

    private long readings() {
        // Counts every received request containing the service name. choose() compares this count
        // before and after a selection.
        return server.received().stream().filter(r -> r.contains("getSubscriptionServiceWithoutControl")).count();
    }

    private void choose(Fragment notices, int contract) throws Exception {
        // The count taken before selecting means an earlier read cannot end the wait.
        long before = readings();
        ((Spinner) notices.getView().findViewById(R.id.documents_maturity_notice_spinner)).setSelection(contract);
        waitFor(() -> readings() > before);
        // idle() lets the read's result reach the list and the switch before they are checked.
        idle();
    }

    @Test
    public void maturityNoticesAreListedOpenedAndSubscribed() throws Exception {
        Fragment notices = open(R.id.my_document_maturity_notive_btn);
        ListView files = list(notices);
        assertEquals(2, files.getAdapter().getCount());
        assertTrue(subscription(notices).isChecked());

        // The click uses a row view built from the adapter, with position 0 and id 0.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        // Sends the permission answer with request code 2, as the system would after its prompt,
        // and that answer lets the file open.
        notices.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The opened PDF's text must name the notice's month and the first contract's reference.
        assertTrue(openedPdf(dashboard).contains("novembre 2026 - contrat LOC/2019-0042"));

        // "Annuler" sends nothing and puts the switch back.
        subscription(notices).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // After "Annuler" the switch is back on.
        assertTrue(subscription(notices).isChecked());
        toggle(notices, "0", "DRN", "0");

        // The second contract has no notice and no subscription; it is switched on.
        choose(notices, 1);
        assertEquals(0, list(notices).getAdapter().getCount());
        assertTrue(notices.getView().findViewById(R.id.emptyElement).isShown());
        assertEquals(dashboard.getString(R.string.Mob_my_regul_notice_empty), text(notices.getView(), R.id.emptyElement));
        assertFalse(subscription(notices).isChecked());
        // Switching the second contract on leaves the first contract's flag at "0".
        toggle(notices, "1", "DRN", "1");
        assertEquals("0", server.store().at("/tenants/1001/contracts/0/services/DRN/active").asText());
    }

    @Test
    public void regularisationNoticesAreListedOpenedAndSubscribed() throws Exception {
        Fragment notices = open(R.id.my_document_regul_charges_btn);
        ListView files = list(notices);
        assertEquals(1, files.getAdapter().getCount());
        assertFalse(subscription(notices).isChecked());

        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        notices.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(openedPdf(dashboard).contains("2025 - contrat LOC/2019-0042"));

        // For this kind the first contract starts unsubscribed and is switched on ("1").
        toggle(notices, "0", "RC", "1");

        choose(notices, 1);
        // The second contract is already subscribed here, so toggling it sets "0".
        assertTrue(subscription(notices).isChecked());
        toggle(notices, "1", "RC", "0");
    }
}

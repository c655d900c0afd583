/*
 * Drives the signed-in app through two contract changes and checks each one against the server's
 * JSON store. The billing address and the insurance screens are each opened from "my folder",
 * edited and sent. Each is then asked to change again, which must bring up the Mod_update_is_being
 * message. contract() reads the first contract of tenant 1001 from the store on every call, so the
 * waits see the server's latest state. Each test sets dashboard before refusedWhilePending reads
 * its strings.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;

import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.fragments.AssuranceFragment;
import fr.brarator.ligeris.fragments.BillingFragment;
import fr.brarator.ligeris.fragments.MyFolderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 19 and 21: the billing address and the insurance, each shown, changed once, and refused a
 * second change while the first is pending.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeRequestsTest extends AppRun {

    /**
     * Null until a test calls signIn; refusedWhilePending needs it set.
     */
    private DashboardActivity dashboard;

    private JsonNode contract() {
        return server.store().at("/tenants/1001/contracts/0");
    }

    private void refusedWhilePending(Fragment screen, int button) throws Exception {
        click(screen.getView(), button);
        // Polled rather than asserted at once, so the message may come only after later
        // main-looper work has run.
        waitFor(() -> dashboard.getString(R.string.Mod_update_is_being).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changesTheBillingAddressOnce() throws Exception {
        dashboard = signIn();
        // Row 1 of "my folder" opens the contracts list, and row 2 of that list opens the billing
        // screen.
        Fragment contracts = openFolder(dashboard, 1);
        tap((RecyclerView) contracts.getView().findViewById(R.id.recycler_view), 2);
        final BillingFragment billing = (BillingFragment) screen(dashboard);
        View page = billing.getView();
        assertEquals("3 rue des Lilas, Bât. B 44000 Nantes", text(page, R.id.adresseValue));

        click(page, R.id.updateBillingInfo);
        waitFor(() -> billing.getView().findViewById(R.id.updateFormLayout).getVisibility() == View.VISIBLE);
        type(page, R.id.adress1, "12 rue Neuve");
        type(page, R.id.adress2, "");
        type(page, R.id.zipCode, "44100");
        type(page, R.id.ville, "Nantes");
        type(page, R.id.pays, "France");
        click(page, R.id.update);
        // The server applies the change after the click returns, so the test waits on the postal
        // code before reading the other fields. trim() allows for padding around the stored
        // street.
        waitFor(() -> contract().at("/BILLING_ADDRESS/code_postal").asText().equals("44100"));
        assertEquals("12 rue Neuve", contract().at("/BILLING_ADDRESS/adresse1").asText().trim());
        idle();

        // With the first change pending, the edit button must refuse, and the form it would open
        // stays hidden.
        refusedWhilePending(billing, R.id.updateBillingInfo);
        assertEquals(View.GONE, page.findViewById(R.id.updateFormLayout).getVisibility());
    }

    @Test
    public void changesTheInsuranceOnceWithItsProof() throws Exception {
        dashboard = signIn();
        // Row 3 of "my folder" opens the insurance screen.
        final AssuranceFragment insurance = (AssuranceFragment) openFolder(dashboard, 3);
        View page = insurance.getView();
        assertEquals("Assurances Mutuelles", text(page, R.id.assuranceName));
        assertEquals("POL-778899", text(page, R.id.policeValue));
        // Read-only until "Modifier": no proof to attach.
        assertFalse(page.findViewById(R.id.add_attachement).isShown());

        click(page, R.id.update);
        waitFor(() -> insurance.getView().findViewById(R.id.update_layout).getVisibility() == View.VISIBLE);
        type(page, R.id.assuranceName, "Mutuelle du Logement");
        type(page, R.id.policeValue, "ML-2027-55");
        // The proof is required.
        click(page, R.id.validateUpdate);
        assertEquals("Pièces justificatives obligatoire", ShadowToast.getTextOfLatestToast());
        // A picture is delivered as the result of request code 2, which attaches it as the proof.
        insurance.onActivityResult(2, Activity.RESULT_OK, OccupantsTest.picture());
        click(page, R.id.validateUpdate);
        // A change that goes through returns the dashboard to "my folder".
        waitFor(() -> screen(dashboard) instanceof MyFolderFragment);
        assertEquals("Mutuelle du Logement", contract().at("/INSURANCE/NOM").asText());
        assertEquals("ML-2027-55", contract().at("/INSURANCE/POLICE").asText());
        // The end date was not edited and keeps its stored value; substring(0, 10) drops any time
        // part after the date.
        assertEquals("2026-12-31", contract().at("/INSURANCE/DATE_FIN").asText().substring(0, 10));

        // The dashboard already shows "my folder" here, so the row is tapped directly without
        // reopening the folder.
        Fragment again = openFolderRow(3);
        refusedWhilePending(again, R.id.update);
    }

    /**
     * Unlike openFolder, this neither waits for the manager's contract data nor clicks myFolder.
     * It relies on the folder list being shown already.
     */
    private Fragment openFolderRow(int row) throws Exception {
        tap((RecyclerView) screen(dashboard).getView().findViewById(R.id.recycler_view), row);
        return screen(dashboard);
    }
}

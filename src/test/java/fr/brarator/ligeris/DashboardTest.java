/*
 * Runs the dashboard in Robolectric after sign-in and checks the tenant's name, the contract
 * spinner and the payment block for each of two contracts. The first contract is a debit with a
 * balance to pay. Choosing the second contract in the spinner must switch the same views to a
 * monthly payment on a credit, and must also store the new choice in the BraratorLocataireManager
 * singleton.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;

import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.utils.BraratorLocataireManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 7: the dashboard and its contracts.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppRun {

    @Test
    public void showsTheTenantAndTheChosenContract() throws Exception {
        DashboardActivity dashboard = signIn();
        View screen = screen(dashboard).getView();
        AppCompatSpinner contracts = (AppCompatSpinner) screen.findViewById(R.id.contratSpinner);

        // assertEquals compares whole strings, so the leading space in the expected name is part
        // of what is checked, and the same holds for " 15,0€" further down.
        assertEquals(" Paul Martin", text(screen, R.id.userName));
        assertEquals(2, contracts.getCount());
        assertEquals("2019-0042", contracts.getItemAtPosition(0).toString());
        assertEquals(dashboard.getString(R.string.Mob_automatic_debiting), text(screen, R.id.payment_title));
        // The dashboard writes the amount with one decimal ("42,5€"), while the rent page checks
        // "42,50€" for the same balance.
        assertEquals("42,5€", text(screen, R.id.balance_value));
        assertTrue(text(screen, R.id.balance).startsWith(dashboard.getString(R.string.Mob_debit_sold)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.payment_btn).getVisibility());
        // The lists that the other screens use are loaded with the dashboard.
        waitFor(() -> BraratorLocataireManager.getInstance().getKinshipTies() != null
                && BraratorLocataireManager.getInstance().getDocModel() != null
                && BraratorLocataireManager.getInstance().getClaimCategoryModelsObject() != null);

        // Selecting a spinner item only queues its listener. idle() runs that pending main-thread
        // work before the stored position and the relabelled views are read.
        contracts.setSelection(1);
        idle();
        // Position 1 is read from the manager singleton rather than from the spinner, so the
        // listener must write the choice there.
        assertEquals(1, BraratorLocataireManager.getInstance().getContractPosition());
        assertEquals(dashboard.getString(R.string.Mob_monthly_payment), text(screen, R.id.payment_title));
        assertEquals(" 15,0€", text(screen, R.id.balance_value));
        assertEquals(dashboard.getString(R.string.Mob_credit_sold), text(screen, R.id.balance));
        // Nothing to pay on a credit: the pay button goes.
        assertEquals(View.GONE, screen.findViewById(R.id.payment_btn).getVisibility());
    }
}

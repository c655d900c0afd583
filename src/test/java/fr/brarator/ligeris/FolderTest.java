/*
 * Drives the folder pages after sign-in: the rent page for each contract, a payment through the
 * bank page inside the payment dialog, and the housing and parking lease pages. The payment test
 * reads the HTML form that the dialog hands its web view. It posts that form with
 * HttpURLConnection, as the web view would, then posts the bank's token back to the return URL. It
 * finally tells the web view client that the return page started, which must close the dialog and
 * leave the payment in the server's store.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.dialogs.PaymentDialog;
import fr.brarator.ligeris.fragments.LogementFragment;
import fr.brarator.ligeris.fragments.MonLoyerFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import landlord.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 16 to 18: my rent, paying through the bank page, and the contracts' leases.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderTest extends AppRun {

    @Test
    public void showsTheRentOfEachContract() throws Exception {
        DashboardActivity dashboard = signIn();
        // Folder row 0 must open the rent page, which the instanceof check below confirms.
        final Fragment rent = openFolder(dashboard, 0);
        assertTrue(rent instanceof MonLoyerFragment);
        View page = rent.getView();
        assertEquals(dashboard.getString(R.string.Mob_automatic_debiting), text(page, R.id.paymentMode));
        assertEquals("42,50€", text(page, R.id.debitValue));
        // The list of pending payments gets its adapter after the view exists. The condition reads
        // the list from the fragment again on each poll instead of holding the first view.
        waitFor(() -> ((ListView) rent.getView().findViewById(R.id.current_payment_list)).getAdapter() != null);
        ListView payments = (ListView) page.findViewById(R.id.current_payment_list);
        assertEquals("02/12/2026 : un paiement de 200.00€ est en cours de traitement", payments.getAdapter().getItem(0));

        // The second contract has no payment in progress.
        ((Spinner) page.findViewById(R.id.contratSpinner)).setSelection(1);
        // The wait ends only when the list turns GONE, which covers the reload started by choosing
        // the second contract.
        waitFor(() -> rent.getView().findViewById(R.id.current_payment_list).getVisibility() == View.GONE);
        assertEquals(dashboard.getString(R.string.Mob_monthly_payment), text(page, R.id.paymentMode));
        assertEquals("15,00€", text(page, R.id.debitValue));
        assertEquals(View.GONE, page.findViewById(R.id.payment_btn).getVisibility());
    }

    /** Sends a form as the web view does, and gives the page that answers. */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput(true) turns the request into a POST with a body. The body must be written
        // and closed before getInputStream sends it and reads the reply.
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.close();
        // The whole reply is read into bytes and decoded as UTF-8, the same charset the form was
        // encoded with.
        return new String(Request.readAll(connection.getInputStream()), StandardCharsets.UTF_8);
    }

    private static String field(String html, String name) {
        // The name goes into the pattern as regex text, so callers pass plain words. For example,
        // name="amount" value="4250" yields 4250.
        Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(html);
        // If no input matches, the test fails with the field's name as its message.
        assertTrue(name, m.find());
        return m.group(1);
    }

    /**
     * NATIVE graphics mode makes Robolectric measure text, and the getLineCount checks below
     * depend on that.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paysTheBalanceThroughTheBankPage() throws Exception {
        DashboardActivity dashboard = signIn();
        click(screen(dashboard).getView(), R.id.payment_btn);
        idle();
        final PaymentDialog pay = (PaymentDialog) dashboard.getSupportFragmentManager().findFragmentByTag("paymentDialog");
        // The amount field is filled after the dialog opens, so the test waits until its text is
        // not empty.
        waitFor(() -> text(pay.getView(), R.id.ed_montant).length() > 0);
        assertEquals("42,50€", text(pay.getView(), R.id.ed_montant));
        // The dialog is wide enough for its amount and buttons to read on one line each.
        idle();
        // Each of the amount, Pay and Cancel views must lay out on exactly one line.
        for (int id : new int[] {R.id.ed_montant, R.id.pay, R.id.cancel})
            assertEquals(1, ((TextView) pay.getView().findViewById(id)).getLineCount());

        tap(pay.getView().findViewById(R.id.pay));
        final WebView web = (WebView) pay.getView().findViewById(R.id.payment_webView);
        // The test accepts either way of loading the web view, but then reads the HTML through
        // getLastLoadData, so the dialog is expected to use loadData.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null || shadowOf(web).getLastLoadData() != null);
        String form = shadowOf(web).getLastLoadData().data;
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(form);
        assertTrue(action.find());
        // The form's action must point away from Constants.COMPANY_URL, to the bank's page.
        assertFalse(action.group(1).startsWith(fr.brarator.ligeris.utils.Constants.COMPANY_URL));
        // The amount is sent in cents: 42,50€ × 100 = 4250.
        assertEquals("4250", field(form, "amount"));

        // The web view posts the form to the bank, whose page sends the payer back to the landlord.
        String bank = post(action.group(1), "token=" + field(form, "token") + "&amount=4250&returnUrl=" + field(form, "returnUrl"));
        // The bank's reply carries its own token, which the return URL receives before the web
        // view is told it reached that URL.
        String back = field(form, "returnUrl");
        post(back, "token=" + field(bank, "token"));
        // Calling onPageStarted with the return URL replays the navigation the web view would
        // make. Any of the three dialog states checked next counts as closed.
        shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
        idle();
        assertTrue(pay.isRemoving() || pay.getDialog() == null || !pay.getDialog().isShowing());
        // The payment is stored as index 1 of contract 0's payments, with the amount still in
        // cents.
        assertEquals("4250", server.store().at("/tenants/1001/contracts/0/payments/1/MONTANT").asText());
    }

    @Test
    public void showsTheHousingAndParkingLeasesOfTheContract() throws Exception {
        DashboardActivity dashboard = signIn();
        // Folder row 1 lists the contract's leases: recycler row 0 opens the housing lease and row
        // 1 the parking lease.
        Fragment contracts = openFolder(dashboard, 1);
        tap((RecyclerView) contracts.getView().findViewById(R.id.recycler_view), 0);
        assertTrue(screen(dashboard) instanceof LogementFragment);
        View housing = screen(dashboard).getView();
        assertEquals("LIL-B-12", text(housing, R.id.moduleValue));
        assertEquals("612.40€", text(housing, R.id.loyerValue));
        assertEquals("20/08/2019", text(housing, R.id.dateSignValue));

        // After going back, the list is looked up again through screen() because the lease page
        // replaced it.
        dashboard.onBackPressed();
        idle();
        tap((RecyclerView) screen(dashboard).getView().findViewById(R.id.recycler_view), 1);
        View parking = screen(dashboard).getView();
        assertEquals("LIL-P-07", text(parking, R.id.moduleValue));
        // The parking lease hides its surface field.
        assertEquals(View.GONE, parking.findViewById(R.id.surfaceValue).getVisibility());

        // The second contract's parking is a garage.
        ((Spinner) parking.findViewById(R.id.contratSpinner)).setSelection(1);
        // idle() lets the spinner listener reload the lease of the second contract into the same
        // view before moduleValue is read.
        idle();
        assertEquals("TIL-G-02", text(parking, R.id.moduleValue));
    }
}

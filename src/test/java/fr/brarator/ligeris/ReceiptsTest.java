/*
 * Drives the receipts screen through the app against the inherited server. openReceipts signs in
 * and waits until the manager singleton holds a document model. It then clicks the documents
 * button and the receipts button, and returns the root view of the screen then shown. The first
 * test downloads a single receipt from the list, then months picked across two years. The second
 * shows that downloading with no month picked sends no request. openReceipts sets the dashboard
 * field, which openedPdf and the started-activity checks then read, so each test must call it
 * first.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.utils.BraratorLocataireManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9: the rent receipts: one receipt, or the months chosen, downloaded as a PDF and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest extends AppRun {

    private DashboardActivity dashboard;

    private View openReceipts() throws Exception {
        dashboard = signIn();
        waitFor(() -> BraratorLocataireManager.getInstance().getDocModel() != null);
        click(screen(dashboard).getView(), R.id.myDoc);
        idle();
        click(screen(dashboard).getView(), R.id.my_documents_rent_receipts_btn);
        idle();
        return screen(dashboard).getView();
    }

    @Test
    public void downloadsOneReceiptOrTheMonthsChosen() throws Exception {
        View receipts = openReceipts();
        ListView list = (ListView) receipts.findViewById(R.id.documents_receipts_files_list);
        // The list holds seven entries, so index 6 is the last one, whose label carries the month
        // number 202610.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Ma quittance N° 202610", list.getAdapter().getItem(6));

        // A receipt of the second contract, while the first is chosen.
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        String one = openedPdf(dashboard);
        assertTrue(one.contains("Quittance Q-2026-10"));
        assertTrue(one.contains("LOC/2023-0117"));

        // February 2025, then January and February 2026, of the first contract.
        while (!text(receipts, R.id.documents_receipts_year).equals("2025"))
            click(receipts, R.id.documents_receipts_prev_year_btn);
        idle();
        GridView months = (GridView) receipts.findViewById(R.id.gridview);
        // Child 0 of the grid is January and child 1 is February, the same indexes the next year
        // uses below.
        months.performItemClick(months.getChildAt(1), 1, 1);
        idle();
        // The month chosen shows chosen in its year, not in the grid adapter's.
        assertEquals(dashboard.getResources().getColor(R.color.color_white),
                ((TextView) months.getChildAt(1).findViewById(R.id.grid_adapter_textView)).getCurrentTextColor());
        click(receipts, R.id.documents_receipts_next_year_btn);
        months.performItemClick(months.getChildAt(0), 0, 0);
        months.performItemClick(months.getChildAt(1), 1, 1);
        tap(receipts.findViewById(R.id.documents_receipts_download_btn));
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        // The file is named after the months chosen alone.
        String name = ((android.content.Intent) shadowOf(dashboard).peekNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getData().getPath();
        // Three groups of an underscore and six digits, one per picked month, such as
        // quittance_202502_202601_202602.pdf; the order of the groups is not checked.
        assertTrue(name, name.matches(".*/quittance(_\\d{6}){3}\\.pdf"));
        String chosen = openedPdf(dashboard);
        assertTrue(chosen.contains("Quittance Q-2025-02"));
        assertTrue(chosen.contains("Quittance Q-2026-01"));
        assertTrue(chosen.contains("Quittance Q-2026-02"));
        // December 2025 was never picked, so its absence shows the PDF holds only the chosen
        // months.
        assertTrue(!chosen.contains("Q-2025-12"));
    }

    @Test
    public void noMonthChosenIsRefused() throws Exception {
        View receipts = openReceipts();
        tap(receipts.findViewById(R.id.documents_receipts_download_btn));
        assertEquals("Vous devez sélectionner au moins un mois", ShadowToast.getTextOfLatestToast());
        idle();
        // No request path ending in /DownloadReceipts shows the empty choice was refused on the
        // device, with only the toast shown.
        assertTrue(server.received().stream().noneMatch(r -> r.endsWith("/DownloadReceipts")));
    }
}

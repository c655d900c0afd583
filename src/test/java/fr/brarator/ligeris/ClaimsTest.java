/*
 * Drives the claims screens of the signed-in app and checks them against the server's stored
 * claims. openClaims signs in, waits for the claim categories, opens the claims screen and waits
 * until both counters are filled. The tests then check the counts, file two claims in a row,
 * follow the first pending claim with its attachment and follow-ups, and give the quitus of the
 * closed claim twice. claim(index) reads the server store on each call, so polling on it sees when
 * a request has finished.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.fasterxml.jackson.databind.JsonNode;

import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.fragments.AddClaimFragment;
import fr.brarator.ligeris.fragments.ClaimFragment;
import fr.brarator.ligeris.fragments.ClaimMonitorFragment;
import fr.brarator.ligeris.utils.BraratorLocataireManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import landlord.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 12 to 15: the claims overview, a new claim, following a pending claim, and the quitus of
 * a closed one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClaimsTest extends AppRun {

    /**
     * Set only by openClaims; the helpers that use it run after it.
     */
    private DashboardActivity dashboard;

    private View openClaims() throws Exception {
        dashboard = signIn();
        // Waited on before the claims button is clicked, so the categories held by the manager are
        // loaded when the claim forms need them.
        waitFor(() -> BraratorLocataireManager.getInstance().getClaimCategoryModelsObject() != null);
        click(screen(dashboard).getView(), R.id.myClaims);
        idle();
        assertTrue(screen(dashboard) instanceof ClaimFragment);
        final View claims = screen(dashboard).getView();
        // Both counters start empty and are filled in once the claims arrive, so they are polled
        // rather than read at once.
        waitFor(() -> text(claims, R.id.pendingText).length() > 0 && text(claims, R.id.historicText).length() > 0);
        return claims;
    }

    /**
     * The store holds three claims before any test: index 0 and 1 are pending, and index 2 is
     * closed.
     */
    private JsonNode claim(int index) {
        return server.store().at("/tenants/1001/claims/" + index);
    }

    @Test
    public void showsThePendingAndClosedCounts() throws Exception {
        View claims = openClaims();
        assertEquals("2", text(claims, R.id.pendingText));
        assertEquals("1", text(claims, R.id.historicText));
    }

    /**
     * idle() lets the selection callbacks posted to the main looper run, so spinners filled from
     * an earlier choice are ready for the next one.
     */
    private static void choose(View form, int spinner, int position) throws Exception {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        idle();
    }

    @Test
    public void sendsTwoNewClaimsOneAfterTheOtherThatEachReturnToTheList() throws Exception {
        View claims = openClaims();
        for (int filed = 1; filed <= 2; filed++) {
            // New claims follow the three stored ones: filed 1 is stored at index 3 and filed 2 at
            // index 4. The pending count goes from 2 to 3 and then to 4.
            claims = sendANewClaim(claims, 2 + filed);
            final View list = claims;
            final String pending = String.valueOf(2 + filed);
            waitFor(() -> pending.equals(text(list, R.id.pendingText)));
        }
    }

    /** Files a claim from the claims list, stored at that index, and gives the list it returns to. */
    private View sendANewClaim(View claims, int index) throws Exception {
        click(claims, R.id.my_claims_add_new_claim);
        idle();
        AddClaimFragment add = (AddClaimFragment) screen(dashboard);
        View form = add.getView();
        choose(form, R.id.add_claim_spinner_categories, 1);
        choose(form, R.id.add_claim_spinner_types, 1);
        choose(form, R.id.add_claim_spinner_kinds, 1);
        choose(form, R.id.add_claim_spinner_reasons, 2);
        // The field is tapped before typing, away from its read-aloud icon.
        tap(form.findViewById(R.id.add_claim_comment));
        type(form, R.id.add_claim_comment, "La chasse d'eau fuit.");

        // A missing kind is refused with its message.
        choose(form, R.id.add_claim_spinner_kinds, 0);
        // The latest dialog is kept before validating. Line-by-line, the later equality check then
        // shows that the refusal opened no new dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        click(form, R.id.add_claim_validate_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(dashboard.getString(R.string.Mob_error_the_claim_kind_is_mandatory)));
        assertEquals(shown, ShadowDialog.getLatestDialog());
        choose(form, R.id.add_claim_spinner_kinds, 1);
        choose(form, R.id.add_claim_spinner_reasons, 2);

        // The day strip is moved to the first day with a working day after it, and the first hour
        // is chosen on each working day of the three shown.
        Calendar day = Calendar.getInstance();
        // first becomes the smallest offset after which the next two days are working days. For
        // example, on a Friday: at 0, Saturday follows; at 1, Sunday follows; at 2, Monday and
        // Tuesday follow, so first is 2.
        int first = 0;
        while (isWeekend(day, first + 1) || isWeekend(day, first + 2))
            first++;
        RecyclerView strip = (RecyclerView) form.findViewById(R.id.add_claim_calendar_recyclerView);
        if (first > 0) {
            // Scrolling by first column widths makes the strip start at offset first. Waiting two
            // seconds lets the smooth scroll finish.
            strip.smoothScrollBy(first * strip.getChildAt(0).getWidth(), 0);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        GridView grid = (GridView) form.findViewById(R.id.add_claim_calendar_gridView);
        int chosen = 0;
        // Column c of the grid's first row is the first hour of day first + c. A weekend column is
        // skipped, so from a Friday (first 2: Sunday, Monday, Tuesday) chosen ends at 2.
        for (int column = 0; column < 3; column++) {
            if (!isWeekend(day, first + column)) {
                grid.performItemClick(grid.getChildAt(column), column, column);
                chosen++;
            }
        }

        // A picture from the gallery.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fuite.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        add.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        click(form, R.id.add_claim_validate_btn);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        // The toast count is taken before confirming, so the check after the wait proves exactly
        // one new toast appeared.
        int toasts = ShadowToast.shownToastCount();
        confirmation.findViewById(R.id.custom_confirmation_dialog_validate_btn).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        idle();
        // The claims list shows again, and the result shows once.
        assertTrue(screen(dashboard) instanceof ClaimFragment);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(dashboard.getString(R.string.Mob_synchronaze), ShadowToast.getTextOfLatestToast());
        JsonNode sent = claim(index);
        assertEquals("Chasse d'eau", sent.get("MOTIF").asText());
        assertEquals("Fuite d'eau", sent.get("NATURE").asText());
        // Each chosen hour becomes one entry of AVAILABILITY, separated by ";".
        assertEquals(chosen, sent.get("AVAILABILITY").asText().split(";").length);
        // The picture was written as PNG, but it is stored under a name ending in
        // "-claim_img.jpeg".
        assertTrue(sent.get("ATTACHMENTS").get(0).get("NOM").asText().endsWith("-claim_img.jpeg"));
        return screen(dashboard).getView();
    }

    /** Whether the day that many days after today falls on a weekend. */
    private static boolean isWeekend(Calendar today, int days) {
        // The calendar is cloned, so adding days never moves the caller's today.
        Calendar day = (Calendar) today.clone();
        day.add(Calendar.DATE, days);
        int weekDay = day.get(Calendar.DAY_OF_WEEK);
        // A day in another month than today also counts as a weekend, so such days are not chosen.
        // For example, on the 31st, an offset of 1 lands in the next month and returns true.
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY
                || day.get(Calendar.MONTH) != today.get(Calendar.MONTH);
    }

    @Test
    public void followsAPendingClaimAndOpensItsAttachment() throws Exception {
        // Writing the attachment needs WRITE_EXTERNAL_STORAGE, which is granted before the claims
        // are opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The pending layout opens the monitor on claim 0, the first pending claim; right_nav then
        // moves to the next one.
        click(openClaims(), R.id.pendingLayout);
        idle();
        Fragment monitor = screen(dashboard);
        View page = monitor.getView();
        assertTrue(text(page, R.id.claim_monitor_details_statement).contains("Sous l'évier"));
        assertEquals("Votre demande concerne Fuite d'eau Pour Sous l'évier", text(page, R.id.claim_monitor_description));
        ListView attachments = (ListView) page.findViewById(R.id.claim_monitor_details_attachments);
        assertEquals("fuite.jpg", attachments.getAdapter().getItem(0));
        click(page, R.id.right_nav);
        idle();
        assertTrue(text(page, R.id.claim_monitor_details_statement).contains("Bloqué à un étage"));
        // This claim has no follow-up: none of the claim before it shows.
        assertEquals(0, ((ListView) page.findViewById(R.id.claim_monitor_details_follows)).getAdapter().getCount());
        click(page, R.id.left_nav);
        idle();

        // The attachment is written and opened.
        attachments.performItemClick(attachments.getAdapter().getView(0, null, attachments), 0, 0);
        // The permission result for request code 2 is passed straight to the fragment. After that,
        // the attachment is written and offered to a viewer, which opened waits for.
        monitor.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent opened = opened(dashboard);
        assertEquals("image/jpeg", opened.getType());
        // The opened content must have as many bytes as the file the server holds under that name.
        assertEquals(server.file("20261120093000-fuite.jpg").length,
                Request.readAll(dashboard.getContentResolver().openInputStream(opened.getData())).length);

        // A follow-up, refused while empty.
        click(page, R.id.claim_monitor_validate_quitus);
        // The quitus button on a pending claim opens a follow-up dialog, in which an empty comment
        // is refused with comment_required.
        Dialog follow = ShadowDialog.getLatestDialog();
        follow.findViewById(R.id.dialog_quitus_validate_btn).performClick();
        assertEquals(dashboard.getString(R.string.comment_required), ShadowToast.getTextOfLatestToast());
        ((EditText) follow.findViewById(R.id.add_claim_comment)).setText("Toujours une fuite.");
        // A document picked from another folder is sent with it, once.
        File devis = new File(RuntimeEnvironment.getApplication().getFilesDir(), "devis.pdf");
        Files.write(devis.toPath(), "%PDF devis".getBytes(StandardCharsets.UTF_8));
        monitor.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(devis)));
        follow.findViewById(R.id.dialog_quitus_validate_btn).performClick();
        // Claim 0 started with one follow-up and two attachments, so the new document lands at
        // attachment index 2.
        waitFor(() -> claim(0).get("FOLLOWS").size() == 2);
        idle();
        JsonNode attached = claim(0).get("ATTACHMENTS").get(2);
        assertTrue(attached.get("NOM").asText().endsWith("-devis.pdf"));
        assertEquals("%PDF devis", new String(server.file(attached.get("NOM").asText()), StandardCharsets.UTF_8));
        click(page, R.id.claim_monitor_validate_quitus);
        follow = ShadowDialog.getLatestDialog();
        ((EditText) follow.findViewById(R.id.add_claim_comment)).setText("Toujours une fuite.");
        // This follow-up adds no document, so FOLLOWS reaches 3 while ATTACHMENTS stays at 3.
        follow.findViewById(R.id.dialog_quitus_validate_btn).performClick();
        waitFor(() -> claim(0).get("FOLLOWS").size() == 3);
        idle();
        assertEquals(3, claim(0).get("ATTACHMENTS").size());

        // Read again, the claim shows it.
        dashboard.onBackPressed();
        idle();
        final View claims = screen(dashboard).getView();
        // Going back reloads the claims; the pending layout is clicked only once they are held
        // again.
        waitFor(() -> BraratorLocataireManager.getInstance().getClaims() != null);
        click(claims, R.id.pendingLayout);
        idle();
        ListView follows = (ListView) screen(dashboard).getView().findViewById(R.id.claim_monitor_details_follows);
        // All three follow-ups come back from the server, not from what was typed on this screen.
        assertEquals(3, follows.getAdapter().getCount());
    }

    @Test
    public void givesTheQuitusOfAClosedClaimOnce() throws Exception {
        // The closed claim, index 2 in the store, is reached through the history layout.
        click(openClaims(), R.id.historicLayout);
        idle();
        assertTrue(screen(dashboard) instanceof ClaimMonitorFragment);
        View page = screen(dashboard).getView();
        assertTrue(text(page, R.id.claim_monitor_details_statement).contains("Prise"));

        // The first round gives the quitus; the second must be refused.
        for (int time = 0; time < 2; time++) {
            click(page, R.id.claim_monitor_validate_quitus);
            Dialog quitus = ShadowDialog.getLatestDialog();
            ((Switch) quitus.findViewById(R.id.switch_intervention_confirm)).setChecked(true);
            quitus.findViewById(R.id.dialog_quitus_validate_btn).performClick();
            // In the first round this waits for the first toast. In the second round the count is
            // already above zero, so only the idle() after it lets the refusal toast show.
            waitFor(() -> ShadowToast.shownToastCount() > 0);
            idle();
        }
        assertTrue(claim(2).get("quitus").asBoolean());
        // The confirmed switch gives "rendez-vous réalisé : oui", and the untouched answer gives
        // "problème résolu : non", both in the second follow-up.
        assertTrue(claim(2).get("FOLLOWS").get(1).get("COM_SUIVI").asText().contains("rendez-vous réalisé : oui, problème résolu : non"));
        assertEquals("Le quitus de cette demande a déjà été donné", ShadowToast.getTextOfLatestToast());
        // One toast for the quitus given and one for the refusal: no other toast appeared.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}

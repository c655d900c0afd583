/*
 * Works through the occupants page (folder row 2): the count for each contract, the signatory
 * shown read-only, an occupant's first name changed, and an occupant added with a date and a
 * picture. A second addition made while the first is pending must be refused. Checks read contract
 * 0's OCCUPANTS_NONSIGNATAIRES array in the server's store. The signatory is row 0 of the list, so
 * list row 2 is array index 1. The picture() helpers are package-visible and also feed
 * MyInformationTest.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.fasterxml.jackson.databind.JsonNode;

import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.fragments.AddOccupantFragment;
import fr.brarator.ligeris.fragments.MesOccupantFragment;
import fr.brarator.ligeris.fragments.MyFolderFragment;
import fr.brarator.ligeris.fragments.OccupantDetailFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 20: the occupants of a contract: shown, one updated, one added, and a second request
 * refused while the first is pending.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OccupantsTest extends AppRun {

    private DashboardActivity dashboard;

    /**
     * Fails unless the current screen is the occupants list.
     */
    private RecyclerView occupants() throws Exception {
        Fragment list = screen(dashboard);
        assertTrue(list instanceof MesOccupantFragment);
        return (RecyclerView) list.getView().findViewById(R.id.recycler_view);
    }

    static Intent picture() throws Exception {
        return picture("justificatif.png", 40, 60);
    }

    static Intent picture(String name, int width, int height) throws Exception {
        // Writes a blank ARGB PNG of the given size into the app's cache folder. It returns an
        // intent whose data is that file's URI, the shape the fragments' onActivityResult
        // receives.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return new Intent().setData(Uri.fromFile(picture));
    }

    /**
     * Index into contract 0's non-signatory occupants.
     */
    private JsonNode occupant(int index) {
        return server.store().at("/tenants/1001/contracts/0/OCCUPANTS_NONSIGNATAIRES/" + index);
    }

    @Test
    public void showsUpdatesAndAddsOccupants() throws Exception {
        dashboard = signIn();
        openFolder(dashboard, 2);
        // 3 counts the signatory plus the two entries the array holds before the addition, as the
        // size check further down shows.
        assertEquals("Occupants : 3", text(screen(dashboard).getView(), R.id.occupantNumber));
        // The contract chosen in the screen's spinner gives the list, then back to the first.
        Spinner contracts = (Spinner) screen(dashboard).getView().findViewById(R.id.contratSpinner);
        contracts.setSelection(1);
        idle();
        assertEquals("Occupants : 1", text(screen(dashboard).getView(), R.id.occupantNumber));
        contracts.setSelection(0);
        // idle() lets the list reload for contract 0 before its rows are tapped.
        idle();

        // The signatory is read-only.
        tap(occupants(), 0);
        View signatory = screen(dashboard).getView();
        assertEquals("Paul", text(signatory, R.id.nameValue));
        assertEquals(dashboard.getString(R.string.text_sir), text(signatory, R.id.civilityValue));
        // The signatory page has no edit button, no civility spinner and no attachment button.
        assertEquals(View.GONE, signatory.findViewById(R.id.updateInfo).getVisibility());
        assertFalse(signatory.findViewById(R.id.civility_spinner).isShown() || signatory.findViewById(R.id.add_attachement).isShown());
        dashboard.onBackPressed();
        idle();

        // Léo's first name is changed; he stays "M.".
        tap(occupants(), 2);
        // List row 2 is the second non-signatory occupant, index 1 in the store.
        final OccupantDetailFragment detail = (OccupantDetailFragment) screen(dashboard);
        click(detail.getView(), R.id.updateInfo);
        waitFor(() -> detail.getView().findViewById(R.id.validate_layout).getVisibility() == View.VISIBLE);
        type(detail.getView(), R.id.nameValue, "Léonard");
        click(detail.getView(), R.id.validateInfo);
        // After the save, the app returns to the folder screen.
        waitFor(() -> screen(dashboard) instanceof MyFolderFragment);
        assertEquals("Léonard", occupant(1).get("PRENOM").asText());
        // Only the first name changes: civility "1" and kinship "2" stay as they were.
        assertEquals("1", occupant(1).get("CIVILITY_ID").asText());
        assertEquals("2", occupant(1).get("LIEN_PARENTE").asText());

        // An occupant is added: a missing kinship is refused, then Mme Emma Martin, child.
        tap((RecyclerView) screen(dashboard).getView().findViewById(R.id.recycler_view), 2);
        // Folder row 2 reopens the occupants list before its add button is pressed.
        click(screen(dashboard).getView(), R.id.add_btn);
        waitFor(() -> screen(dashboard) instanceof AddOccupantFragment);
        AddOccupantFragment add = (AddOccupantFragment) screen(dashboard);
        View form = add.getView();
        ((Spinner) form.findViewById(R.id.civility)).setSelection(2);
        type(form, R.id.lastName, "Martin");
        type(form, R.id.name, "Emma");
        tap(form.findViewById(R.id.birthDate));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so index 4 is stored as month 05.
        date.updateDate(2016, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Request code 2 attaches the proof picture to the form.
        add.onActivityResult(2, Activity.RESULT_OK, picture());
        click(form, R.id.add);
        idle();
        // With no kinship chosen, the addition is refused and the array keeps its 2 entries.
        assertEquals(2, server.store().at("/tenants/1001/contracts/0/OCCUPANTS_NONSIGNATAIRES").size());

        ((Spinner) form.findViewById(R.id.parente)).setSelection(2);
        click(form, R.id.add);
        // Once kinship position 2 is chosen, the occupant is appended as a third entry.
        waitFor(() -> server.store().at("/tenants/1001/contracts/0/OCCUPANTS_NONSIGNATAIRES").size() == 3);
        JsonNode emma = occupant(2);
        assertEquals("Emma", emma.get("PRENOM").asText());
        // Civility position 2 and kinship position 2 are both stored as "2".
        assertEquals("2", emma.get("CIVILITY_ID").asText());
        assertEquals("2", emma.get("LIEN_PARENTE").asText());
        assertEquals("2016-05-20", emma.get("DATE_DE_NAISSANCE").asText());

        // A second addition while the first is pending is refused.
        waitFor(() -> screen(dashboard) instanceof MyFolderFragment);
        tap((RecyclerView) screen(dashboard).getView().findViewById(R.id.recycler_view), 2);
        click(screen(dashboard).getView(), R.id.add_btn);
        // The second addition gets the pending-update toast, and the app stays on the occupants
        // list.
        waitFor(() -> dashboard.getString(R.string.Mod_update_is_being).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(dashboard) instanceof MesOccupantFragment);
    }
}

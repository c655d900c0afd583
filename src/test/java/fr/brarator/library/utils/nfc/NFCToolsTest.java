/*
 * Checks that an NDEF tag handed to NFCTools ends up, as text, at the TagListener that was set.
 * ndefTag builds a tag through Tag's hidden createMockTag factory. read registers a listener that
 * collects each message, sends the tag inside an intent to NFCTools.onTagDetected, and runs the
 * main looper until a text arrives. One test finds the text record placed behind a URI record,
 * once for each of two discovery actions. The other shows that a tag holding only a URI still
 * reaches the listener, with a null text.
 */
package fr.brarator.library.utils.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Job 27: a text tag is read through NFCTools.onTagDetected and NFCReaderTask, and its text
 * reaches the TagListener that the library's caller hands in.
 */
@RunWith(RobolectricTestRunner.class)
public class NFCToolsTest {

    /** A tag holding one NDEF message, as the NFC service hands it to an activity. */
    private static Tag ndefTag(NdefMessage message) {
        Bundle ndef = new Bundle();
        // These keys are the extras that android.nfc.tech.Ndef reads when the tag is opened as
        // NDEF. They give the message, the size limit, the card state and the Forum type.
        ndef.putParcelable("ndefmsg", message);
        ndef.putInt("ndefmaxlength", 512);
        ndef.putInt("ndefcardstate", 2); // read-write
        ndef.putInt("ndeftype", 2); // NFC Forum type 2
        // The tech list and the extras array are parallel, so the bundle at index 0 describes the
        // NDEF technology at index 0.
        return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[] {1, 2, 3, 4}),
                ClassParameter.from(int[].class, new int[] {TagTechnology.NDEF}),
                ClassParameter.from(Bundle[].class, new Bundle[] {ndef}),
                ClassParameter.from(long.class, 1L));
    }

    private static List<String> read(Tag tag, String action) throws Exception {
        final List<String> texts = new ArrayList<>();
        NFCTools.setNFCTagListener(new TagListener() {
            @Override
            public void onTagDetected(String msg, Tag detected) {
                texts.add(msg);
            }
        });
        NFCTools.onTagDetected(new Intent(action).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // The reading may finish away from the main thread and post back to it. So each round
        // sleeps 10 ms and then runs the queued main-looper work. After 200 rounds an empty list
        // comes back, and the caller's size assertion fails.
        for (int i = 0; i < 200 && texts.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return texts;
    }

    @Test
    public void readsTheTextOfATag() throws Exception {
        // The URI record comes before the text record, so passing this test shows the reader looks
        // past records that are not text.
        NdefMessage message = new NdefMessage(new NdefRecord[] {
                NdefRecord.createUri("http://localhost/"), NdefRecord.createTextRecord("fr", "Bâtiment B, porte 12")});
        Tag tag = ndefTag(message);

        List<String> texts = read(tag, NfcAdapter.ACTION_NDEF_DISCOVERED);
        assertEquals(1, texts.size());
        assertEquals("Bâtiment B, porte 12", texts.get(0));
        // A tag found by its technology is read the same way.
        assertEquals("Bâtiment B, porte 12", read(tag, NfcAdapter.ACTION_TECH_DISCOVERED).get(0));
    }

    @Test
    public void aTagWithoutTextGivesNoText() throws Exception {
        Tag tag = ndefTag(new NdefMessage(new NdefRecord[] {NdefRecord.createUri("http://localhost/")}));
        List<String> texts = read(tag, NfcAdapter.ACTION_TAG_DISCOVERED);
        assertEquals(1, texts.size());
        // The listener is still called once, with a null message rather than an empty string.
        assertSame(null, texts.get(0));
    }
}

/*
 * Reads the first NDEF text record from a tag on a background thread and hands its text, together
 * with the tag, to a TagListener on the main thread. readNdefText stores the tag in a field so
 * that onPostExecute can pass it on.
 */
package fr.brarator.library.utils.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class NFCReaderTask extends AsyncTask<Tag, Void, String> {

    TagListener listener;
    Tag tag;

    public NFCReaderTask(TagListener listener) {
        this.listener = listener;
    }

    /**
     * The mask 0077 is octal, which is 63, the low six bits. Example: a status byte of 0x02 has
     * bit 7 clear, so the text is UTF-8, and it has a two-byte language code, so the text runs
     * from index 3 to the end of the payload.
     */
    private String readText(NdefRecord record) throws UnsupportedEncodingException {
        /*
         * Text record status byte:
         *
         * bit_7 defines encoding
         * bit_6 reserved for future use, must be 0
         * bit_5..0 length of IANA language code
         */

        byte[] payload = record.getPayload();

        // Get the Text Encoding
        String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";

        // Get the Language Code
        int languageCodeLength = payload[0] & 0077;

        // Get the Text
        return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
    }

    /**
     * Returns null when the tag has no NDEF support or no text record decodes, and an empty string
     * when no NDEF message is cached. Otherwise it returns the text of the first well-known text
     * record.
     */
    protected String readNdefText(Tag... params) {
        tag = params[0];
        Ndef ndefTagTech = Ndef.get(tag);

        if (ndefTagTech == null) {
            Log.e("NFC READER","*******NDEF is not supported by this Tag*****");
            return null;
        } else {

            // The cached message is the one read when the tag was discovered, so no connect call
            // is needed.
            NdefMessage ndefMessage = ndefTagTech.getCachedNdefMessage();
            if(ndefTagTech.getCachedNdefMessage()==null)
                return "";
            NdefRecord[] records = ndefMessage.getRecords();
            for (NdefRecord ndefRecord : records) {
                // Records of other types are skipped, and a record that fails to decode lets the
                // loop go on to the next one.
                if (ndefRecord.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
                    try {
                        return readText(ndefRecord);
                    } catch (UnsupportedEncodingException e) {
                        Log.e("", "Unsupported Encoding", e);
                    }
                }
            }
        }

        return null;
    }

    protected void notifyTagDetected(String payload) {
        listener.onTagDetected(payload, tag);
    }

    @Override
    protected String doInBackground(Tag... params) {
        return readNdefText(params);
    }

    @Override
    protected void onPostExecute(String payload) {
        notifyTagDetected(payload);
    }
}

/*
 * Static helpers that bind NFC to one activity. initNFC fetches the default adapter and, when NFC
 * is present and switched on, routes discovered tags to that activity through foreground dispatch.
 * onTagDetected takes such an intent and starts an NFCReaderTask with the listener set by
 * setNFCTagListener. write stores a string on a tag as a single NDEF text record. The adapter and
 * the listener are shared static state, so initNFC and setNFCTagListener must run before the other
 * calls rely on them.
 */
package fr.brarator.library.utils.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class NFCTools  {
    private static NfcAdapter mNfcAdapter;
    private static TagListener mListener;

    /**
     * This function creates a NdefRecord from a text string.
     * The language code is encoded as ASCII, the text with the default charset.
     */
    private static NdefRecord createRecord(String strings) throws UnsupportedEncodingException {

        String lang       = "en";
        byte[] textBytes  = strings.getBytes();
        byte[] langBytes  = lang.getBytes("US-ASCII");
        int    langLength = langBytes.length;
        int    textLength = textBytes.length;
        // The layout is one status byte, then the language code, then the text; for "en" and the
        // text hi that is 1+2+2 = 5 bytes. The status byte holds only the language length, 2, with
        // bit 7 clear, so NFCReaderTask.readText decodes the text as UTF-8.
        byte[] payload    = new byte[1 + langLength + textLength];

        // set status byte (see NDEF spec for actual bits)
        payload[0] = (byte) langLength;

        // copy langbytes and textbytes into payload
        System.arraycopy(langBytes, 0, payload, 1,              langLength);
        System.arraycopy(textBytes, 0, payload, 1 + langLength, textLength);

        // The empty byte array gives the record no id.
        NdefRecord recordNFC = new NdefRecord(NdefRecord.TNF_WELL_KNOWN,  NdefRecord.RTD_TEXT,  new byte[0], payload);

        return recordNFC;
    }
    public static   void initNFC(Activity activity){
        // This is null on devices without NFC hardware, and isNFCSupported reads this field.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(activity.getBaseContext());
        // Foreground dispatch is set up only when an adapter exists and is enabled.
        if(isNFCSupported(activity.getBaseContext()))
            setupForegroundDispatch(activity,mNfcAdapter);
    }
    /**
     * Depends on initNFC having set mNfcAdapter, and reports no support before that. Shows a toast
     * for each negative case.
     */
    public static  boolean isNFCSupported(Context context){
        boolean nfcAvailable=false;
        if (mNfcAdapter == null) {
            Toast.makeText(context, "This device doesn't support NFC.", Toast.LENGTH_LONG).show();
        }
        else if (!mNfcAdapter.isEnabled()) {
            Toast.makeText(context, "NFC is disabled.", Toast.LENGTH_LONG).show();
        }
        else {
            nfcAvailable=true;
        }
        return nfcAvailable;
    }
    public static  void onTagDetected(Intent intent) {
        String action = intent.getAction();
        // Both actions start a reader without checking the tag's technologies; NFCReaderTask
        // returns null for a tag without NDEF.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            String type = intent.getType();
            Tag tag = (Tag)intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // The listener is captured at this point, so a later setNFCTagListener call does not
            // change this task.
            new NFCReaderTask(mListener).execute(tag);
        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            Tag tag = (Tag)intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // A TECH_DISCOVERED intent starts a reader only when Ndef is among the tag's
            // technologies, and the break keeps it to a single task.
            String[] techList = tag.getTechList();
            String searchedTech = Ndef.class.getName();
            for (String tech : techList) {
                if (searchedTech.equals(tech)) {
                    new NFCReaderTask(mListener).execute(tag);
                    break;
                }
            }
        }
    }

    public static void setNFCTagListener(TagListener listener){
        mListener=listener;
    }
    private static void setupForegroundDispatch(final Activity activity, NfcAdapter adapter) {
        // SINGLE_TOP lets the tag intent reach the running activity instead of starting a new copy
        // of it.
        final Intent intent = new Intent(activity.getApplicationContext(), activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, 0);

        // With null filters and null tech lists, every discovered tag is dispatched to this
        // activity.
        adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
    }

    /**
     * Throws FormatException when the tag lacks NDEF; I/O errors from connect or writeNdefMessage
     * propagate to the caller.
     */
    public static void write(String text, Tag tag) throws FormatException, IOException {
        NdefRecord[] records ={ createRecord(text) };
        NdefMessage message = new NdefMessage(records);

        // Get an instance of Ndef for the tag.
        Ndef ndef = Ndef.get(tag);
        if (ndef == null) throw new FormatException("Tag does not support NDEF");
        // Enable I/O
        ndef.connect();
        // Write the message
        ndef.writeNdefMessage(message);
        // Close the connection
        ndef.close();
    }
}

/*
 * Callback that NFCReaderTask calls with the text it read, which can be null or empty, and with
 * the tag.
 */
package fr.brarator.library.utils.nfc;

import android.nfc.Tag;

public interface TagListener {
    void onTagDetected(String msg, Tag tag);
}

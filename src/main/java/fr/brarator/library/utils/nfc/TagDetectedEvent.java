/*
 * Holder that pairs a tag's text message with the Tag it was read from.
 */
package fr.brarator.library.utils.nfc;

import android.nfc.Tag;

public class TagDetectedEvent {
    public Tag tag;
    public String msg;

    public TagDetectedEvent(String msg, Tag tag) {
        this.tag = tag;
        this.msg = msg;
    }
}

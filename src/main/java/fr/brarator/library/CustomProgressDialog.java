package fr.brarator.library;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The wait dialog shown while a request is sent: indeterminate, and not cancelled by a touch.
 */
public class CustomProgressDialog extends ProgressDialog {

    /**
     * Back key and outside taps do not close it, so the code that shows it must dismiss it.
     */
    public CustomProgressDialog(Context context) {
        super(context);
        setMessage("Envoi en cours ...");
        setIndeterminate(true);
        setCancelable(false);
    }
}

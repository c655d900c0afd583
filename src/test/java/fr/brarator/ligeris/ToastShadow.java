package fr.brarator.ligeris;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast with its view, as Android gives an app that targets SDK 29 or lower (this one
 * does): the app colours the text of its validation toasts. Robolectric's own gives none.
 */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {

    /**
     * The message sits under android.R.id.message, where code that colours a toast's text looks it
     * up.
     */
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout view = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        view.addView(message);
        toast.setView(view);
        return toast;
    }
}

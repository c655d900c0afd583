/*
 * Starts the app, waits until the landlord spinner has entries, and checks that the login fragment
 * fills the container and that the toolbar is GONE. It then prints every visible text and draws
 * the decor view into a PNG. The native graphics mode makes Canvas drawing produce real pixels for
 * the picture.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.ligeris.fragments.LoginFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 1, the start: SplashScreen, then the splash, then MainActivity on the login screen with its
 * toolbar hidden and the landlords listed. Run alone (README) it also prints the texts on screen
 * and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppRun {

    @Test
    public void startsOnTheLoginScreenWithTheToolbarHidden() throws Exception {
        final MainActivity main = start();
        waitFor(() -> ((Spinner) main.findViewById(R.id.login_customer_spinner)).getCount() > 0);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof LoginFragment);
        assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility());

        View window = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(window, texts);
        System.out.println("On screen:" + texts);
        // createBitmap throws on a zero width or height, so this needs the decor view already laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream fails with FileNotFoundException when the target directory does not
        // exist.
        FileOutputStream out = new FileOutputStream(new File("target", "start.png"));
        // PNG is lossless, so Android ignores the quality argument of 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and edit fields are TextViews too; an empty one prints its hint in brackets,
            // and one with no hint prints [null].
            texts.append("\n  ").append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        // Children are visited depth-first in their order in the group, so texts print in layout
        // order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}

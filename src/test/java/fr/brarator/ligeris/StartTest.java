package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.brarator.ligeris.activities.FirstAnimation;
import fr.brarator.ligeris.fragments.LoginFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 1, the start: SplashScreen, then the splash, then MainActivity on the login screen with its
 * toolbar hidden. Run alone (README) it also prints the texts on screen and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** The activity that the given one started, created and resumed as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app from its launcher activity and returns it on its first screen. */
    public static MainActivity start() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        FirstAnimation animation = next(splash, FirstAnimation.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = next(animation, MainActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void startsOnTheLoginScreenWithTheToolbarHidden() throws Exception {
        MainActivity main = start();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof LoginFragment);
        assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility());

        View window = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(window, texts);
        System.out.println("On screen:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File("target", "start.png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            texts.append("\n  ").append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}

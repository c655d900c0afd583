package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.activities.FirstAnimation;
import fr.brarator.ligeris.adapters.MonthListAdapter;
import fr.brarator.ligeris.utils.BraratorLocataireManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import landlord.LandlordServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app as a user does, against the stand-in of the landlord's web services started on
 * the port of the app's base_url (8080), with the seed's store. Each test starts afresh.
 */
public abstract class AppRun {

    public static final String EMAIL = "paul.martin@example.org";
    public static final String PASSWORD = "Loyer2026";

    protected LandlordServer server;
    private final List<ActivityController<?>> activities = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Every test gets a fresh server with the seed's store, so changes made by one test never
        // reach another.
        server = LandlordServer.start(8080, new File(LandlordServer.DEFAULT_SEED_PATH));
    }

    @After
    public void stopAll() {
        server.stop();
        // Controllers of every activity created through start and next, ended here in reverse of
        // nothing: each is paused, stopped and destroyed on its own.
        for (ActivityController<?> activity : activities) {
            try {
                activity.pause().stop().destroy();
            } catch (RuntimeException e) {
                // An activity that the app finished already may refuse a second end.
            }
        }
        // The app's subscribers and shared holders live as long as the process: a new run starts
        // without them.
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        // The keys are copied first, because unregistering removes them from the map being walked.
        for (Object subscriber : new ArrayList<>(subscribers.keySet()))
            EventBus.getDefault().unregister(subscriber);
        BraratorLocataireManager.getInstance().clear();
        MonthListAdapter.getItemMap().clear();
        // Picasso keeps one instance per process; dropping it makes the next test build one for
        // its own application.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    /** Lets the main thread run until the condition holds (requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of 10 ms, about 10 s of waiting, on top of the time each idle takes.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("Timed out");
    }

    /**
     * Twenty short rounds let answers from other threads be posted, then 500 ms of looper time
     * fires delayed messages and animations.
     */
    public static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The activity that the given one started, created and resumed as Android would. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the activity started another screen than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup creates, starts and resumes it; the controller is kept so stopAll can end it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /** Starts the app from its launcher activity, up to its first screen. */
    public MainActivity start() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        activities.add(splash);
        FirstAnimation animation = next(splash.get(), FirstAnimation.class);
        // Two seconds of looper time lets the animation's delayed start of the next screen fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = next(animation, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The screen shown in the activity's frame. */
    public static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        // A hidden view fails the test instead of being clicked where a user could not.
        assertTrue("view shown", view.isShown());
        view.performClick();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The file that the activity handed to a viewer through a chooser, once it has. */
    public static Intent opened(final Activity activity) throws Exception {
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.hasExtra(Intent.EXTRA_INTENT);
        });
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The text of the PDF that the activity wrote and handed to a viewer. */
    public static String openedPdf(Activity activity) throws Exception {
        Intent view = opened(activity);
        assertEquals("application/pdf", view.getType());
        // ISO-8859-1 maps each byte to one character, so the binary parts of the PDF decode
        // without loss.
        return new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()),
                StandardCharsets.ISO_8859_1);
    }

    /** Taps a row of a list, as a finger does. */
    public static void tap(RecyclerView list, int position) throws Exception {
        // The list is given a 480×1600 size and laid out so its rows have places to be touched.
        // getChildAt counts shown rows, so the position must be within the first screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View row = list.getChildAt(position);
        touch(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** Taps the view at the centre of its rectangle in its window, as a finger does. */
    public static void tap(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the view's centre, sent to the root view as a user's touch would
        // arrive.
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger put down and lifted at x, y of the view. */
    private static void touch(View view, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart make a tap rather than a move or a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** From the dashboard, the screen of one row of "my folder". */
    public Fragment openFolder(DashboardActivity dashboard, int row) throws Exception {
        // The folder's rows need the document, contract and lease data loaded; opening it earlier
        // shows an incomplete list.
        waitFor(() -> BraratorLocataireManager.getInstance().getDocModel() != null
                && BraratorLocataireManager.getInstance().getMultiContrateModel() != null
                && BraratorLocataireManager.getInstance().getContractLeaseModel() != null);
        click(screen(dashboard).getView(), R.id.myFolder);
        idle();
        tap((RecyclerView) screen(dashboard).getView().findViewById(R.id.recycler_view), row);
        return screen(dashboard);
    }

    /** Starts the app, chooses the seed's landlord and signs in, up to the dashboard. */
    public DashboardActivity signIn() throws Exception {
        final MainActivity main = start();
        // The landlord list is filled from the server; signing in before it has an entry leaves no
        // landlord chosen.
        waitFor(() -> ((Spinner) main.findViewById(R.id.login_customer_spinner)).getCount() > 0);
        type(main.findViewById(android.R.id.content), R.id.login_email, EMAIL);
        type(main.findViewById(android.R.id.content), R.id.login_password, PASSWORD);
        click(main.findViewById(android.R.id.content), R.id.login_btn);
        // Sign-in answers asynchronously, so the dashboard is taken only once the app has started
        // it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        final DashboardActivity dashboard = next(main, DashboardActivity.class);
        idle();
        return dashboard;
    }
}

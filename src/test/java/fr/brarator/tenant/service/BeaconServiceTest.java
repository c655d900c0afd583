/*
 * Builds BeaconService through Robolectric with an intent that carries a BeaconReceiver bound to
 * the main looper and a foo extra, then creates and starts it. The test then pumps the main looper
 * until 100 results have arrived or 300 rounds have passed. Every result is checked to be
 * RESULT_OK inside the callback, and its resultValue string is collected.
 */
package fr.brarator.tenant.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 28: BeaconService, started with a "receiver" and a "foo" extra, sends its results to the
 * receiver, and BeaconReceiver hands them to its Receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconServiceTest {

    @Test
    public void sendsItsResultsToTheReceiver() throws Exception {
        final List<String> values = new ArrayList<>();
        // Because the handler is on the main looper, results reach the callback only when that
        // looper runs, which is why the loop below idles it.
        BeaconReceiver receiver = new BeaconReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver(new BeaconReceiver.Receiver() {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                assertEquals(Activity.RESULT_OK, resultCode);
                values.add(resultData.getString("resultValue"));
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeaconService.class)
                .putExtra("receiver", receiver).putExtra("foo", "bar");

        Robolectric.buildService(BeaconService.class, intent).create().startCommand(0, 1);
        // At most 300 rounds of 10 ms, about three seconds of sleeping; the loop stops as soon as
        // 100 values are in.
        for (int i = 0; i < 300 && values.size() < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(100, values.size());
        // The hundredth value carries the foo extra, bar, passed through the intent.
        assertEquals("My Result Value. Passed in: bar", values.get(99));
    }
}

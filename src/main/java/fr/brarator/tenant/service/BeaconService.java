/*
 * Handles each queued intent on the IntentService worker thread by sending a RESULT_OK bundle,
 * whose "resultValue" echoes the intent's "foo" string, back through the ResultReceiver carried
 * under "receiver".
 */
package fr.brarator.tenant.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

public class BeaconService extends IntentService {

    public static final String ACTION = "fr.brarator.tenant.service.BeaconService";

    public BeaconService() {
        super(BeaconService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent aWorkIntent) {

        aWorkIntent.getDataString();

        // Sends the same result 100 times for each intent.
        for (int i = 0; i < 100; i++) {
            final ResultReceiver receiver = aWorkIntent.getParcelableExtra("receiver");
            String value = aWorkIntent.getStringExtra("foo");
            Bundle bundle = new Bundle();
            bundle.putString("resultValue", "My Result Value. Passed in: " + value);
            // Requires the intent to carry a "receiver" extra to send through.
            receiver.send(Activity.RESULT_OK, bundle);
        }
    }

}

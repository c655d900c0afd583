/*
 * Relays each result sent to this ResultReceiver to whichever Receiver was registered through
 * setReceiver, delivering it on the thread of the Handler passed to the constructor.
 */
package fr.brarator.tenant.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receive the result of the Beacon
 */

public class BeaconReceiver extends ResultReceiver {

    private Receiver receiver;

    public BeaconReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Results that arrive while no Receiver is set are dropped.
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        public void onReceiveResult(int resultCode, Bundle resultData);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

}

/*
 * Starts one Authenticate task per call with the listener stored by setNetworkListener, so that
 * listener must be set beforehand.
 */
package fr.brarator.library.utils.network;

public class NetworkProcess {


    private static NetworkResponseListener mListener;

    public static void authenticate(String url, String email, String password) {
        (new Authenticate(mListener, url, email, password)).execute(new Void[0]);
    }

    public static void setNetworkListener(NetworkResponseListener listener) {
        mListener = listener;
    }


}

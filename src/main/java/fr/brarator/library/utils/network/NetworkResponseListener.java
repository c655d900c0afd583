/*
 * Receives login outcomes as one of the three string codes declared here.
 */
package fr.brarator.library.utils.network;

public interface NetworkResponseListener {
    String CANCELED = "canceled";
    String FAIL = "fail";
    String SUCCESS = "success";

    public void onAuthenticationResponse(String response);

}

/*
 * Logs a user in off the main thread and reports the outcome to a NetworkResponseListener as a
 * string code. doInBackground runs performLogin, which sends the request through a RequestHandler
 * and keeps both the handler and the raw JSON body in fields. onPostExecute then passes the result
 * to handleLoginResult, which reads those fields on the main thread. A successful login hands the
 * session cookie and ids to BraratorManager before SUCCESS is sent. Other paths send FAIL, and a
 * cancelled task sends CANCELED.
 */
package fr.brarator.library.utils.network;

import android.os.AsyncTask;

import fr.brarator.library.utils.BraratorManager;

import org.json.JSONObject;

public class Authenticate extends AsyncTask<Void, Void, Boolean> {
    private String jsonResponse;
    private NetworkResponseListener mListener;
    private final String mEmail;
    private final String mPassword;
    private final String mUrl;
    /**
     * Kept after performLogin so that handleLoginResult can read the session and server id cookies
     * this handler captured.
     */
    private RequestHandler request;

    public Authenticate(NetworkResponseListener listener, String url, String email, String password) {
        mListener = listener;
        mEmail = email;
        mUrl = url;
        mPassword = password;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return performLogin(params);
    }

    @Override
    protected void onCancelled() {
        // Runs in place of onPostExecute after the task is cancelled, so the listener gets
        // CANCELED rather than a login result.
        mListener.onAuthenticationResponse(NetworkResponseListener.CANCELED);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        handleLoginResult(success);
    }

    protected Boolean performLogin(Void... params) {
        try {
            request = new RequestHandler();
            // A false return means either a non-200 reply or an exception; getError holds the
            // exception text in the second case and null in the first.
            if (!request.login(mEmail, mPassword, Constants.WS_SEPARATOR, mUrl)) {
                System.out.println(request.getError());
                return false;
            } else {
                jsonResponse = request.getResponse();
                System.out.println(jsonResponse);
                JSONObject jobj;
                jobj = new JSONObject(jsonResponse);
                // The server can answer 200 with a body such as {"error":...}; any top-level error
                // key counts as a failed login.
                if (jobj.has("error"))
                    return false;
                else
                    return true;
            }
        } catch (Exception e) {
            // A body that is not valid JSON ends up here and falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    protected void handleLoginResult(final Boolean success) {
        try {
            if (success) {
                // This second parse cannot meet a null body, because success is true only after
                // performLogin parsed this same text.
                JSONObject jobj = new JSONObject(jsonResponse);
                JSONObject jsonResult = jobj.getJSONObject("login");
                String status = jsonResult.getString("status");
                if (status != null) {
                    if (status.equals("success")) {
                        String identityId = jsonResult.getString("idIdentity");
                        String userId = jsonResult.getString("idUser");
                        BraratorManager braratorManager = BraratorManager.getInstance();
                        // The session id is the full "PHPSESSID=value;" string built by
                        // RequestHandler, or null if the reply set no such cookie.
                        boolean authentication = braratorManager.authenticate(request.getPhpSessId(), userId, identityId);
                        if (authentication) {
                            // The server id is stored only after BraratorManager accepts the
                            // session; it is "SRVID=value;" or an empty string.
                            BraratorManager.getInstance().setServerId(request.getServerId());
                            mListener.onAuthenticationResponse(NetworkResponseListener.SUCCESS);
                        } else
                            mListener.onAuthenticationResponse(NetworkResponseListener.FAIL);
                    } else
                        mListener.onAuthenticationResponse(NetworkResponseListener.FAIL);
                }
            } else {
                mListener.onAuthenticationResponse(NetworkResponseListener.FAIL);
            }
        } catch (Exception e) {
            // A missing login object or a missing field throws here and is reported as FAIL.
            e.printStackTrace();
            mListener.onAuthenticationResponse(NetworkResponseListener.FAIL);
        }
    }
}

package fr.brarator.library.utils.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley string request that sends the session cookies with every call.
 */
public class SimpleRequest extends StringRequest {

    private String mServerId;
    private String mCookieValue;
    private Priority mPriority = Priority.NORMAL;
    private int mMethod;


    /*
    *
    * @param method  the HTTP method to use
     * @param url URL to fetch the string at
     * @param cookies cookie value sent with the request
     * @param serverId server id cookie, may be null
     * @param listener Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
    * */


    public SimpleRequest(int method, String url, String cookies, String serverId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // 10000 ms first timeout and one retry. A multiplier of 1 doubles the timeout, so the
        // retry waits 20000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1f);
        this.setRetryPolicy(retryPolicy);
        this.mCookieValue = cookies;
        // Ids of length 0 or 1 are dropped. A kept id gets a trailing space, e.g. "SRVID=7;"
        // becomes "SRVID=7; ".
        mServerId = serverId!=null && serverId.length()>1 ? serverId+" ":"";
        mMethod = method;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<String, String>();
        // e.g. "acceptCookie=1; SRVID=7; PHPSESSID=abc;". A null cookie value is sent as the text
        // "null".
        params.put("Cookie", "acceptCookie=1;"+" "+mServerId+mCookieValue);
        if (mMethod == Request.Method.POST || mMethod == Request.Method.PUT) {
            params.put("Content-Type", "application/x-www-form-urlencoded");
        }
        return params;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }
}

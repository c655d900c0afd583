/*
 * Performs the login HTTP call and keeps what later steps need: the body text, the PHPSESSID and
 * SRVID cookies, and any error. login builds a GET URL from the credentials and a random number
 * and opens an HttpURLConnection. On a 200 reply it reads the Set-Cookie headers and the whole
 * body into fields that the getters expose. The static errorListener is separate from this flow
 * and only supplies a Volley error callback that logs.
 */
package fr.brarator.library.utils.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import fr.brarator.library.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class RequestHandler {
    private String mError = null;
    private String mPhpSessId = null;
    private String mResponse = null;
    private String mServerId = "";

    public RequestHandler() {
    }

    /**
     * Logs under the first class that matches, so order matters: in Volley ClientError subclasses
     * ServerError, which is why it is tested first. Errors of any other class are not logged.
     */
    public static Response.ErrorListener errorListener(final String tag) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                    Log.e(tag, "NetworkError : " + error.getMessage());
                } else if (error instanceof ClientError) {
                    Log.e(tag, "ClientError : " + error.getMessage());
                } else if (error instanceof ServerError) {
                    Log.e(tag, "ServerError : " + error.getMessage());
                } else if (error instanceof AuthFailureError) {
                    Log.e(tag, "AuthFailureError : " + error.getMessage());
                } else if (error instanceof ParseError) {
                    Log.e(tag, "ParseError : " + error.getMessage());
                } else if (error instanceof NoConnectionError) {
                    Log.e(tag, "NoConnectionError : " + error.getMessage());
                } else if (error instanceof TimeoutError) {
                    Log.e(tag, "TimeoutError : " + error.getMessage());
                }
            }
        };
    }

    /**
     * Clears only the error and the response; the session and server id keep their values from an
     * earlier login on the same instance.
     */
    private void initProperties() {
        mError = null;
        mResponse = null;
    }

    public String getError() {
        return mError;
    }

    public String getPhpSessId() {
        return mPhpSessId;
    }

    public String getResponse() {
        return mResponse;
    }

    public String getServerId() {
        return mServerId;
    }

    /**
     * Returns true only for an HTTP 200 reply that was read without an exception; callers then
     * read the results through the getters.
     */
    public Boolean login(String email, String password, String wsSeparator, String url) {
        initProperties();
        try {
            // The same number goes both into the encoded parameters and into the rand path
            // segment.
            int rand = Utils.randInt(10000, 90000);

            // Example: with separator S, email a, password p and rand 12345, Utils.encode receives
            // aSpS12345S, and the URL ends with /ws/soap/login/parameters/ENCODED/rand/12345.
            url += "/ws/soap/" + "login/parameters/" + Utils.encode(email + wsSeparator + password + wsSeparator + rand + wsSeparator) + "/rand/" + rand;
            URL endpoint = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) endpoint.openConnection();
            // getResponseCode sends the request; any code other than 200 returns false with mError
            // still null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Map<String, List<String>> headerFields = conn.getHeaderFields();
                // Header names are case-insensitive: a server may send "Set-cookie".
                List<String> cookiesHeader = null;
                for (Map.Entry<String, List<String>> header : headerFields.entrySet())
                    if ("Set-Cookie".equalsIgnoreCase(header.getKey())) cookiesHeader = header.getValue();
                CookieManager msCookieManager = new CookieManager();
                if (cookiesHeader != null) {
                    for (String cookie : cookiesHeader) {
                        Log.d("COOCKIES", "NEW***" + " cookies: " + cookie);
                        // HttpCookie.parse can return several cookies for one header value, but
                        // only the first is kept; the null URI leaves it tied to no URI.
                        msCookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    }
                }
                Log.d("COOCKIES", "msCookieManager: " + msCookieManager.getCookieStore().getCookies().toString());
                for (HttpCookie ck : msCookieManager.getCookieStore().getCookies()) {
                    // Each value is stored with its name and a trailing semicolon, for example
                    // PHPSESSID=abc;, so it can be joined straight into a Cookie header.
                    switch (ck.getName()) {
                        case "PHPSESSID":
                            mPhpSessId = "PHPSESSID=" + ck.getValue() + ";";
                            break;
                        case "SRVID":
                            mServerId = "SRVID=" + ck.getValue() + ";";
                            break;
                    }
                }
                InputStream responseStream;
                responseStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));
                StringBuilder result = new StringBuilder();
                String line;

                // readLine drops line breaks, so a multi-line body is stored as one joined line.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                mResponse = result.toString();
                return true;
            }
            return false;

        } catch (Exception ex) {
            // Any failure, such as a malformed URL or an I/O error, is kept as text for getError
            // and reported as false.
            mError = "Exception : " + ex;
        }
        return false;

    }
}

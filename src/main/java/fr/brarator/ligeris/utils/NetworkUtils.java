/*
 * Singleton that checks connectivity through the system ConnectivityManager, using the application
 * context captured by getInstance, and shows a network error snackbar.
 */
package fr.brarator.ligeris.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import fr.brarator.ligeris.R;

public class NetworkUtils
{
    private static NetworkUtils instance = new NetworkUtils();
    static Context appContext;
    ConnectivityManager connectivityManager;
    boolean connected = false;

    /**
     * Keeps the application context rather than the passed one; a null ctx leaves the earlier
     * context in place.
     */
    public static NetworkUtils getInstance(Context ctx) 
	{
        if(ctx!=null)
        {
        	appContext = ctx.getApplicationContext();
        }
        return instance;
    }
    
    public static void showNetworkSnackBar(View v)
    {
    	Snackbar snackbar = Snackbar.make(v, R.string.network_error,Snackbar.LENGTH_LONG);
		snackbar.setDuration(Snackbar.LENGTH_LONG);
        snackbar.show();
    }
    
    /**
     * Needs getInstance called with a non-null context first; any exception is logged and the last
     * stored result is returned, false if none has succeeded.
     */
    public boolean isOnline() 
	{
        try
        {
            connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
            return connected;
        } catch (Exception e) 
        {
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
}

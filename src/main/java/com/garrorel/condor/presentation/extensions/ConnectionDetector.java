/*
 * Reports whether the device has working internet. A connected network interface alone is not
 * enough: a request to the configured server must also answer HTTP 200. The context shared by
 * every instance supplies the ConnectivityManager for both checks.
 */
package com.garrorel.condor.presentation.extensions;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;

import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;

import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionDetector {
    /**
     * Static, so each new instance replaces the context used by all instances.
     */
    private static Context _context;
    /**
     * Timeout in milliseconds, used for both connecting and reading.
     */
    private static int TIME_OUT_VALUE = 25000;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager = null;
        connectivityManager = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null)
                for (int i = 0; i < networkInfo.length; i++) {
                    // The HTTP probe runs again for each connected network until one passes.
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED && isInternetConnected()) {
                        return true;
                    }
                }
        }
        return false;
    }

    private boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean connected = false;
        // No probe is sent unless Wi-Fi or mobile is connected or connecting.
        if ((wifi != null && wifi.isConnectedOrConnecting())
                || (mobile != null && mobile.isConnectedOrConnecting())) {

            // Permits all operations, including network calls, on the calling thread, so the
            // blocking request below does not raise a StrictMode violation.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

            HttpURLConnection urlc = null;
            try {
                URL url = new URL(ConfigurationManager.getServerUrl("https://apiservices.vendor.example"));
                urlc = (HttpURLConnection) url
                        .openConnection();
                urlc.setConnectTimeout(TIME_OUT_VALUE);
                urlc.setReadTimeout(TIME_OUT_VALUE);
                urlc.connect();

                // Any other status, a timeout or an exception leaves connected false.
                if (urlc.getResponseCode() == 200) {
                    connected=true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlc != null) {
                    urlc.disconnect();
                }
            }
        }
        return connected;
    }
}

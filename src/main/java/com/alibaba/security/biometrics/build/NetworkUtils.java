/*
 * Reports true only when the system has an active network that says it is available; a missing
 * connectivity service or no active network gives false.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
            Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        final NetworkInfo netinfo = cm.getActiveNetworkInfo();
        return netinfo != null && netinfo.isAvailable();
    }
}

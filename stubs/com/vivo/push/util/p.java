// Stand-in for the vivo push SDK (com.vivo.push), which is not served: only its log helper is used.
package com.vivo.push.util;

import android.util.Log;

/** Log helper (named p in the SDK): a(tag, msg) logs at debug level. */
public final class p {
    private p() {
    }

    public static int a(String tag, String message) {
        return Log.d(tag, message);
    }
}

package app.privacy.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/** Phone-state helpers of the one-key login SDK. */
public final class PhoneUtils {
    private PhoneUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The IMEI of SIM slot 0 or 1; null before Android 8 or without a phone. */
    public static String getImei(Context context, int slot) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        return manager.getImei(slot);
    }
}

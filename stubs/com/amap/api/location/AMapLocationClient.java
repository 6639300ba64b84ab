// Stand-in for the AMap location SDK (com.amap.api.location), which is not served: the location is the one
// named by system property "amap.location" = "latitude,longitude" (default 30.27415,120.15515, Hangzhou).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * startLocation answers once on the main thread with the configured location (see file header); a
 * malformed setting answers ERROR_CODE_INVALID_PARAMETER.
 */
public class AMapLocationClient {
    public static final String LOCATION_PROPERTY = "amap.location";
    public static final String DEFAULT_LOCATION = "30.27415,120.15515";

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private boolean destroyed;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (destroyed) return;
        started = true;
        main.post(() -> {
            AMapLocationListener l = listener;
            if (started && !destroyed && l != null) l.onLocationChanged(current());
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        destroyed = true;
        started = false;
        listener = null;
    }

    static AMapLocation current() {
        AMapLocation location = new AMapLocation("amap-stand-in");
        String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        try {
            String[] parts = setting.split(",");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setTime(System.currentTimeMillis());
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_INVALID_PARAMETER);
            location.setErrorInfo("invalid " + LOCATION_PROPERTY + ": " + setting);
        }
        return location;
    }
}

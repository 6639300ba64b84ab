// Stand-in for the AMap location SDK (com.amap.api.location), which is not served: the location is the one
// named by system property "amap.location" = "latitude,longitude" (default 30.27415,120.15515, Hangzhou).
package com.amap.api.location;

/** Request options. b = interval (ms), c = once, d = need address (the field names the app sets). */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public long b = 2000L;
    public boolean c;
    public boolean d = true;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }
}

// Stand-in for the AMap location SDK (com.amap.api.location), which is not served: the location is the one
// named by system property "amap.location" = "latitude,longitude" (default 30.27415,120.15515, Hangzhou).
package com.amap.api.location;

import android.location.Location;

/** A location result; q = latitude, r = longitude (the field names the app reads). */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;

    public double q;
    public double r;
    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    @Override
    public void setLatitude(double latitude) {
        super.setLatitude(latitude);
        q = latitude;
    }

    @Override
    public void setLongitude(double longitude) {
        super.setLongitude(longitude);
        r = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /** Error description (the SDK's short accessor). */
    public String a() {
        return errorInfo;
    }
}

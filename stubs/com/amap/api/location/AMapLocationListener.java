// Stand-in for the AMap location SDK (com.amap.api.location), which is not served: the location is the one
// named by system property "amap.location" = "latitude,longitude" (default 30.27415,120.15515, Hangzhou).
package com.amap.api.location;

/** Receives location results. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

package app.http;

import android.location.Location;

/**
 * A position fix: latitude and longitude in degrees and its accuracy radius in meters.
 */
public final class GeoPoint {
    public double latitude;
    public double longitude;
    public float accuracy;

    public GeoPoint() {
    }

    /** Distance in meters to another point along the WGS84 ellipsoid. */
    public float distanceTo(GeoPoint other) {
        float[] result = new float[1];
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, result);
        return result[0];
    }
}

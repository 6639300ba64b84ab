/*
 * Process-wide holder for location state. A lazily created singleton owns a cell cache, a scan
 * helper, a payload encoder and the current location, and LocationResult groups the fields of one
 * location outcome.
 */
package app.http;

import java.util.List;

public final class LocationManager2 {
    public static Object lock = new Object();
    public static volatile LocationManager2 instance = null;
    public GeoPoint lastLocation;
    public CellCache cellManager;
    public GeoPoint currentLocation;
    public ScanHelper scanner;
    public PayloadEncoder sensorManager;

    public LocationManager2() {
        this.currentLocation = new GeoPoint();
        this.cellManager = new CellCache();
        this.scanner = new ScanHelper();
        this.sensorManager = new PayloadEncoder();
    }

    public static LocationManager2 getInstance() {
        // Double-checked locking: the volatile field publishes the fully built instance, and the
        // second null check under the lock stops concurrent first calls from creating two
        // instances.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LocationManager2();
                }
            }
        }
        return instance;
    }

    public static final class LocationResult {
        public boolean success;
        public GeoPoint location;
        public String address;
        public List<TimeUtil> wifiList;
        public List<BaseCell> cells;
        public long lastTime;
        public long startTime;
        public boolean cellEnabled;
        public byte radioType;
        public long interval;
    }
}

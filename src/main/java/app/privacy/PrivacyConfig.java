/*
 * Holds process-wide settings and runtime state as public static fields with no methods, exposing
 * them for direct access. Timestamps are captured once, when the class is initialized. The atomic
 * flags and the failure counter can be updated from several threads without locks, but the plain
 * fields have no synchronization of their own.
 */
package app.privacy;

import android.os.SystemClock;

import app.privacy.sdk.listener.PrivacyCallback;
import app.privacy.sdk.listener.PrivacyClickListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PrivacyConfig {
    /**
     * Wall-clock values come from System.currentTimeMillis and can jump when the user or network
     * changes the clock.
     */
    public static long startTimeWall = System.currentTimeMillis();
    public static boolean firstRun = true;
    public static int retryCount = 0;
    public static int maxRetries = 4;
    public static long lastInitWall = System.currentTimeMillis();
    /**
     * Uptime values count from boot and pause in deep sleep; volatile makes a new value visible to
     * other threads at once.
     */
    public static volatile long lastInitUptime = SystemClock.uptimeMillis();
    public static boolean initialized = false;

    static {
        // Result is discarded
        System.currentTimeMillis();
    }

    public static long lastEventUptime = SystemClock.uptimeMillis();
    public static long lastEventWall = System.currentTimeMillis();
    public static long lastCheckUptime = SystemClock.uptimeMillis();
    public static long lastCheckWall = SystemClock.uptimeMillis();
    public static int state = 0;
    public static boolean ready = false;

    /**
     * The only flag that starts true; the other five start false.
     */
    public static AtomicBoolean initRunning = new AtomicBoolean(true);
    public static AtomicBoolean loadingFlag = new AtomicBoolean(false);
    public static AtomicBoolean reportedFlag = new AtomicBoolean(false);
    public static AtomicBoolean pendingFlag = new AtomicBoolean(false);
    public static AtomicBoolean cancelFlag = new AtomicBoolean(false);
    public static AtomicBoolean closedFlag = new AtomicBoolean(false);

    public static String accountInitUrlV3 = "https://sdk-service.example//flash/accountInit/v3";
    public static String accountInitUrlV4 = "https://sdk-service.example//flash/accountInit/v4";


    /**
     * Starts at zero and supports atomic increment and reset across threads.
     */
    public static AtomicInteger failureCount = new AtomicInteger(0);

    /**
     * Each directory name and file prefix has a V2 counterpart alongside it.
     */
    public static String cacheDirName = "/jm_i/";
    public static String cacheDirNameV2 = "/jm_i2/";

    public static String cachePrefix = "i_";
    public static String cachePrefixV2 = "i2_";
    /**
     * Defaults to false, and lastUpdateTime to 0, until something assigns them.
     */
    public static boolean enabled;
    public static long lastUpdateTime;
    /** Milliseconds kept back from the init time-out before HttpSender splits it into connect and read; none by default. */
    public static int timeoutMargin;


    /**
     * Both listeners stay null until they are assigned, so readers must check for null before
     * calling them.
     */
    public static PrivacyClickListener clickListener;
    public static PrivacyCallback callback;



}

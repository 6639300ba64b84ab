package app.http;

/**
 * The fields of the next cell/Wi-Fi location query, as CellQueryRequest writes them: the SDK and
 * run info, the scans (Wi-Fi and cell, current, around and history) as encoded bytes, the app key,
 * the network type and the time of the scan. Nothing in this tree collects a scan yet, so they stay
 * unset.
 */
public final class ParamKeys {
    public static int version;
    public static int requestType;
    public static byte[] sdkInfo;
    public static byte[] runInfo;
    public static byte[] wifi;
    public static byte[] cell;
    public static String appKey;
    public static String netType;
    /** Milliseconds since 1970. */
    public static long time;
    public static byte[] wifiCurrent;
    public static byte[] wifiAround;
    public static byte[] cellCurrent;
    public static byte[] cellHistory;

    private ParamKeys() {
    }
}

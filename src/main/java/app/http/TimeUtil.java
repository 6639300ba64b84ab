package app.http;

/** Time helper of the location query. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** Milliseconds since 1970 as the query's timestamp, in whole seconds. */
    public static long toTimestamp(long millis) {
        return millis / 1000L;
    }
}

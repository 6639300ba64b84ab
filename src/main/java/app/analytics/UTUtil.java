package app.analytics;

/**
 * Older name of the analytics entry point; every call reaches the one Analytics instance.
 */
public final class UTUtil {
    private UTUtil() {
    }

    public static Analytics getInstance() {
        return Analytics.getInstance();
    }
}

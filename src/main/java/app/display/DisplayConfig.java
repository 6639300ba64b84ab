package app.display;

/**
 * Display switches: in debug mode request failures are also shown to the developer as toasts.
 * Off unless the system property "lanling.debugMode" is "true".
 */
public class DisplayConfig {

    public static volatile boolean debugMode = Boolean.getBoolean("lanling.debugMode");
}

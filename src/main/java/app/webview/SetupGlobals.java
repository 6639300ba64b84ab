package app.webview;

/**
 * Process-wide state of the web view setup: flags that its callbacks set once the setup has been
 * started.
 */
public final class SetupGlobals {
    /** Set when the setup flow has been started. */
    public static volatile boolean setupStarted;
    /** Set when the setup's "start" callback has been received. */
    public static volatile boolean setupStartReceived;

    private SetupGlobals() {
    }
}

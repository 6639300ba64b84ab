package networking;

import app.net.NetworkConstants;

/** The network settings the app installs at start-up, shared by the request code. */
public final class NetworkConfigHolder {
    private static final NetworkConfigHolder INSTANCE = new NetworkConfigHolder();

    public volatile NetworkConstants constants = new NetworkConstants();

    private NetworkConfigHolder() {
    }

    public static NetworkConfigHolder get() {
        return INSTANCE;
    }
}

package app.sdk.core.init;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the third-party SDKs set up at start-up that a user has logged in: each SDK that needs
 * the account registers a login action, and {@link #onLogin()} runs them all (LoginEvent calls
 * it once the new session is stored).
 */
public class SdkClient {

    private static volatile SdkClient instance;

    private final List<Runnable> loginActions = new CopyOnWriteArrayList<>();

    public static SdkClient getInstance() {
        if (instance == null) {
            synchronized (SdkClient.class) {
                if (instance == null) {
                    instance = new SdkClient();
                }
            }
        }
        return instance;
    }

    /** Adds an action run on every login. */
    public void addLoginAction(Runnable action) {
        if (action != null) {
            loginActions.add(action);
        }
    }

    /** Runs the registered login actions; one failing does not stop the others. */
    public void onLogin() {
        for (Runnable action : loginActions) {
            try {
                action.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}

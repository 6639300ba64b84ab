/*
 * Lazily created singleton whose only instance method forwards a privacy click listener to the
 * CarrierSwitchManager singleton.
 */
package app.privacy;

import device.identity.CarrierSwitchManager;
import app.privacy.sdk.listener.PrivacyClickListener;

public class PrivacyManager {
    public static volatile PrivacyManager instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check skip the lock once
     * set, and the check under the lock stops two racing threads from both constructing.
     */
    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public void setOnClickPrivacyListener(PrivacyClickListener listener) {
        CarrierSwitchManager.getInstance().setPrivacyClickListener(listener);
    }
}

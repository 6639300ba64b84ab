// Stand-in for the GeTui push SDK (com.igexin.sdk), which is not served: initialize registers this device
// under a local client id; nothing is delivered by itself (a test can call a GTIntentService directly).
package com.igexin.sdk.message;

/** Result of an SDK command. */
public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}

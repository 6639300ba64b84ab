/*
 * Returns the GeTuiPushAgent.getInstance() result, typed as PushAgent.
 */
package app.push;

import app.push2.PushAgent;

import com.obvovik.lanling.base.push.getui.GeTuiPushAgent;

public class PushAgentProvider {
    public static synchronized PushAgent getPushAgent() {
        return GeTuiPushAgent.getInstance();
    }
}

// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is not
// served: mobile QQ is never installed here, so no share reaches QQ; only what the repo's QQEntryActivity calls.
package com.tencent.connect.common;

import com.tencent.tauth.IUiListener;

/**
 * Listeners of requests that were sent to QQ, by action. No request reaches QQ here, so none is
 * registered and every look-up answers null.
 */
public class UIListenerManager {
    private static final UIListenerManager INSTANCE = new UIListenerManager();

    public static UIListenerManager getInstance() {
        return INSTANCE;
    }

    public IUiListener getListnerWithAction(String action) {
        return null;
    }
}

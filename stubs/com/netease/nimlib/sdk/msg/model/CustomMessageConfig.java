// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Per-message switches (history, roaming, push, unread count). */
public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;

    @Override
    public String toString() {
        return "CustomMessageConfig{history=" + enableHistory + ", roaming=" + enableRoaming + ", push=" + enablePush
                + ", unreadCount=" + enableUnreadCount + "}";
    }
}

// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

/** Team members a message is pushed to. */
public class MemberPushOption implements Serializable {
    public List<String> forcePushList;
    public String forcePushContent;
    public boolean isForcePush;
}

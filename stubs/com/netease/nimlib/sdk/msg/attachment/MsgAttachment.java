// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Body of a non-text message, kept as JSON. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}

// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Turns the JSON of an incoming custom message back into an attachment. */
public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}

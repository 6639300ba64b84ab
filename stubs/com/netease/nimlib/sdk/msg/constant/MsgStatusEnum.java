// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk.msg.constant;

/** Delivery state of a message. */
public enum MsgStatusEnum {
    draft, sending, success, fail, read, unread
}

// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk.auth.constant;

/** Data sync after login. */
public enum LoginSyncStatus {
    NO_BEGIN, BEGIN_SYNC, SYNC_COMPLETED
}

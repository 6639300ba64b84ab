// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk;

import java.io.Serializable;

/** Receives one event from the service it was registered with. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}

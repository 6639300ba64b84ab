// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.auth.LoginInfo;

/** Entry point: configuration, services and the current login status. */
public final class NIMClient {
    private NIMClient() {
    }

    /** Keeps the options; with a LoginInfo the client logs in by itself when initSDK runs. */
    public static void config(Context context, LoginInfo info, SDKOptions options) {
        LocalNim.get().config(context, info, options);
    }

    public static void initSDK() {
        LocalNim.get().initSDK();
    }

    public static <T> T getService(Class<T> clazz) {
        return LocalNim.get().service(clazz);
    }

    public static StatusCode getStatus() {
        return LocalNim.get().getStatus();
    }
}

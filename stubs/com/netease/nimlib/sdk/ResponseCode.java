// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk;

/** Result codes this replacement answers with. */
public final class ResponseCode {
    public static final int RES_SUCCESS = 200;
    /** Wrong account or token. */
    public static final int RES_EUIDPASS = 302;
    /** Not allowed (for example a chat room that was not entered). */
    public static final int RES_FORBIDDEN = 403;
    /** Not found. */
    public static final int RES_ENONEXIST = 404;
    /** Bad parameters. */
    public static final int RES_EPARAM = 414;
    /** Not logged in. */
    public static final int RES_UNLOGIN = 1000;
    public static final int RES_EXCEPTION = 1001;

    private ResponseCode() {
    }
}

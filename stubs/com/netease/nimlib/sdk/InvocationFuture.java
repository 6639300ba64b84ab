// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk;

/**
 * Result of a service call. The replacement completes every call at once, so the callback runs on
 * the caller's thread inside setCallback (or inside complete, when it is set first).
 */
public class InvocationFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private int code;
    private T result;
    private Throwable exception;

    public static <T> InvocationFuture<T> success(T result) {
        InvocationFuture<T> f = new InvocationFuture<>();
        f.complete(ResponseCode.RES_SUCCESS, result, null);
        return f;
    }

    public static <T> InvocationFuture<T> failure(int code) {
        InvocationFuture<T> f = new InvocationFuture<>();
        f.complete(code, null, null);
        return f;
    }

    public void setCallback(RequestCallback<T> callback) {
        RequestCallback<T> deliver;
        synchronized (this) {
            this.callback = callback;
            deliver = done ? callback : null;
        }
        if (deliver != null) deliver(deliver);
    }

    public void complete(int code, T result, Throwable exception) {
        RequestCallback<T> deliver;
        synchronized (this) {
            if (done) return;
            done = true;
            this.code = code;
            this.result = result;
            this.exception = exception;
            deliver = callback;
        }
        if (deliver != null) deliver(deliver);
    }

    private void deliver(RequestCallback<T> cb) {
        if (exception != null) cb.onException(exception);
        else if (code == ResponseCode.RES_SUCCESS) cb.onSuccess(result);
        else cb.onFailed(code);
    }
}

// Stand-in for the UC U4 WebView kernel SDK internals (com.uc.webview.export.internal), which are not served:
// there is no UC kernel, so web views use the system WebView. Only the helpers the repo's decompiled setup code
// (app/webview/setup) calls are provided.
package com.uc.webview.export.internal.setup;

/** Kernel setup failure with a numeric code. */
public class UCSetupException extends RuntimeException {
    private final int errCode;

    public UCSetupException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public UCSetupException(int errCode, Throwable cause) {
        super(cause);
        this.errCode = errCode;
    }

    public int errCode() {
        return errCode;
    }
}

// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is not
// served: mobile QQ is never installed here, so no share reaches QQ; only what the repo's QQEntryActivity calls.
package com.tencent.tauth;

/** A failed QQ request: code, message and detail. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

// Part of LocalBackend, the stand-in for the app's HTTP backend: an error answer. The request layer
// (app.net.ApiResponseHandler) fails the request on any non-zero "code"; SignedRequestHandler.onFailure
// toasts "message" only for codes of 10000 and above, so the errors a user must read use those.
// 1000 makes it refresh the access token (TokenInterceptor) and 1001 resend with a newer token.
package backend;

public class ApiError extends RuntimeException {

    /** A required field is empty or malformed. */
    public static final int BAD_PARAM = 10001;
    /** The SMS verification code is wrong, used up or expired. */
    public static final int BAD_SMS_CODE = 10002;
    /** The thing asked for does not exist. */
    public static final int NOT_FOUND = 10003;
    /** The caller may not do this (blocked, not the owner, a state that forbids it). */
    public static final int FORBIDDEN = 10004;
    /** Not enough coins for the action. */
    public static final int NOT_ENOUGH_COINS = 10006;
    /** The order has not been paid. */
    public static final int UNPAID = 10007;
    /** The account is banned: the app shows its blocked-user dialog, which logs out on close. */
    public static final int ACCOUNT_BANNED = 100014;
    /** The access token has expired: the app refreshes it and resends. */
    public static final int TOKEN_EXPIRED = 1000;
    /** No valid access token: the caller is not logged in. */
    public static final int TOKEN_INVALID = 1001;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public static ApiError badParam(String message) {
        return new ApiError(BAD_PARAM, message);
    }

    public static ApiError notFound(String message) {
        return new ApiError(NOT_FOUND, message);
    }

    public static ApiError forbidden(String message) {
        return new ApiError(FORBIDDEN, message);
    }
}

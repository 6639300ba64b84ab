package app.request;

import in.srain.cube.request.CustomNetworkException;

/**
 * Where requests report an error answer the server sent (expired login, blocked account, missing
 * coins): the handler installed at start-up decides what the app does about it.
 */
public final class AuthErrorHandler {

    public interface Handler {
        void handle(CustomNetworkException e);
    }

    public static volatile Handler handler;

    private AuthErrorHandler() {
    }

    /** Hands the error to the installed handler; without one it is dropped. */
    public static void report(CustomNetworkException e) {
        Handler current = handler;
        if (current != null) {
            current.handle(e);
        }
    }
}

/*
 * Refreshes the login token, one refresh at a time. refreshIfNeeded returns early for the refresh
 * URL itself, when the user is logged out, when the token is missing or invalid, or while server
 * time is still before accessTokenLiveTime. refreshToken lets the first caller send a synchronous
 * refresh request. Callers that arrive during that refresh wait on refreshDone for up to 20
 * seconds.
 */
package app.auth;

import android.os.ConditionVariable;

import com.obvovik.base.net.token.TokenRefreshHandler;
import com.obvovik.net.request.RequestWithJsonDataReturn;

import app.user.token.TokenState;
import app.permission.dialog.CollectionUtils;
import app.ui.common.UserSession;

import okhttp3.Request;

import in.srain.cube.request.RequestData;

import java.util.concurrent.atomic.AtomicBoolean;

import time.ServerClock;

public class TokenRefresher {
    public static String refreshUrl;

    /**
     * Set only while one thread is running the refresh request; compareAndSet chooses that thread.
     */
    public static final AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Starts open, so a waiter that arrives before any refresh has run returns at once.
     */
    public static final ConditionVariable refreshDone = new ConditionVariable(true);

    public static void refreshIfNeeded(Request context) {
        // the refresh request itself never triggers a refresh
        if (context.url().toString().contains(refreshUrl)) {
            return;
        }
        final UserSession session = UserSession.instance;
        if (!session.isLoggedIn()) {
            return;
        }
        final TokenState token = session.loginState;
        if (token == null || !token.isValid()
                || ServerClock.getInstance().currentTime().getTime() < token.accessTokenLiveTime) {
            return;
        }
        refreshToken();
    }

    public static void refreshToken() {
        CollectionUtils.checkNotMainThread();
        // Only the caller that turns the flag from false to true sends the request. Any other
        // caller goes to the else branch and waits.
        if (refreshing.compareAndSet(false, true)) {
            // Closed before the request starts, so waiting threads block until it finishes.
            refreshDone.close();
            final TokenState oldToken = UserSession.instance.loginState;
            final RequestWithJsonDataReturn request = new RequestWithJsonDataReturn<TokenState>();
            final RequestData data = request.getRequestData();
            data.setRequestUrl(refreshUrl);
            data.addPostData("refreshToken", UserSession.instance.loginState.refreshToken);
            data.addPostData("accessToken", UserSession.instance.loginState.accessToken);
            request.setRequestHandler(new TokenRefreshHandler());
            try {
                request.requestSync();
                TokenState loginState = UserSession.instance.loginState;
            } catch (Throwable t) {
                t.printStackTrace();
                t.getMessage();
            }
            // Reached on success and on failure, because the catch swallows every Throwable.
            // Without it, waiters would always sit out the full 20 s.
            refreshDone.open();
            refreshing.set(false);
        } else {
            // Returns when refreshDone opens or after 20 000 ms, whichever comes first. It does
            // not report whether the refresh succeeded.
            refreshDone.block(20 * 1000);
        }
    }
}

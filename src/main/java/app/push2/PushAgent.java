/*
 * Base class for push agents, registered as both a sync and an async startup initializer.
 * initiateSync runs onInitPushAgent under the agent's own lock. initiateAsync and start both call
 * startPushService. The onRegister, onNotification and onPassThroughMessage callbacks each write a
 * log entry and then, if a listener is set, forward the payload to it with this agent's push type.
 */
package app.push2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvovik.base.log.BaseLogClient;

import logging.LogEvent;
import startup.AsyncInitializer;
import startup.SyncInitializer;

// 推送服务基类
public class PushAgent implements SyncInitializer, AsyncInitializer {
    public static final String TAG = "lib-push";
    /**
     * Fixed at construction and passed as the first argument of every listener call.
     */
    public final String mPushType;
    /**
     * May be null; each callback checks for it before forwarding.
     */
    public PushEventListener mPushEventListener;
    public String mUserId;


    public PushAgent(String pushType) {
        mPushType = pushType;
    }

    public String getPushType() {
        return mPushType;
    }

    /**
     * Locks on this instance, so concurrent initializations of the same agent run one after
     * another.
     */
    private void initPushAgent(Context context) {
        synchronized (this) {
            onInitPushAgent(context);
        }
    }

    /**
     * Ties this device's push registration to the logged-in user, so pushes can be addressed by
     * uid. The base agent only keeps the id; an agent whose SDK supports it passes it on.
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setPushEventListener(PushEventListener pushEventListener) {
        mPushEventListener = pushEventListener;
    }

    public void start(Context context) {
        startPushService(context);
    }

    /**
     * These activity lifecycle hooks do nothing in this class.
     */
    public void onCreate(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onRegisterSuccess(String clientID) {
        addGetTokenEventLog("onRegisterSuccess", clientID);
        final String mPushType = this.mPushType;
        if (mPushEventListener != null) {
            mPushEventListener.onRegisterSuccess(mPushType, clientID);
        }
    }

    public void onNotificationClickData(String clickData) {
        addGetTokenEventLog("onNotificationClickData", clickData);
        final String mPushType = this.mPushType;
        if (mPushEventListener != null) {
            mPushEventListener.onNotificationClickData(mPushType, clickData);
        }
    }


    public void onRegisterFail(String clientID) {
        addGetTokenEventLog("onRegisterFail", clientID);
        final String mPushType = this.mPushType;
        if (mPushEventListener != null) {
            mPushEventListener.onRegisterFail(mPushType, clientID);
        }
    }

    public void onPassThroughMessage(String messageData) {
        addGetTokenEventLog("onPassThroughMessage", messageData);
        // Null or empty messages are still logged but are never forwarded to the listener.
        if (TextUtils.isEmpty(messageData)) return;
        if (mPushEventListener != null) {
            mPushEventListener.onPassThroughMessage(mPushType, messageData);
        }
    }

    /**
     * Writes one log entry under a fixed event name, with op set to the callback name and result
     * set to its payload, e.g. op "onRegisterFail", result the client id.
     */
    public void addGetTokenEventLog(String event, String extra) {
        final LogEvent logEvent = new LogEvent("getui-push");
        logEvent.put("op", event);
        logEvent.put("result", extra);
        BaseLogClient.getInstance().writeLog(logEvent);
    }

    public void onNotificationArrived(String data) {
        addGetTokenEventLog("onNotificationArrived", data);
        final String mPushType = this.mPushType;
        if (mPushEventListener != null) {
            mPushEventListener.onNotificationArrived(mPushType, data);
        }
    }


    @Override
    public void initiateSync(Context context) {
        initPushAgent(context);
    }

    @Override
    public void initiateAsync(Context context) {
        startPushService(context);
    }

    public void onInitPushAgent(Context context) {
        throw null;
    }

    public void startPushService(Context context) {
        throw null;
    }
}

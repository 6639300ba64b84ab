/*
 * Bridges GeTui push SDK callbacks into the app's generic PushAgent under the channel name
 * "android_getui". Notification arrivals and clicks forward their content, the client id reports
 * registration success or failure, and transmitted payloads are decoded to text as pass-through
 * messages. One lazily created instance is shared, and the receiver service uses it for every
 * callback. setUserId binds the user id as the device alias.
 */
package com.obvovik.lanling.base.push.getui;

import android.content.Context;

import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import app.push2.PushAgent;
import app.util.ViewUtils;

import java.nio.charset.StandardCharsets;

import framework.base.app.config.EnvConfig;

public class GeTuiPushAgent extends PushAgent {

    public static GeTuiPushAgent sInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static GeTuiPushAgent getInstance() {
        if (sInstance == null) {
            sInstance = new GeTuiPushAgent();
        }

        return sInstance;
    }

    public GeTuiPushAgent() {
        super("android_getui");
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        String title = gtNotificationMessage.getTitle();
        String content = gtNotificationMessage.getContent();
        // Only the content is passed on, not the title.
        onNotificationArrived(gtNotificationMessage.getContent());
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        String title = gtNotificationMessage.getTitle();
        String content = gtNotificationMessage.getContent();
        onNotificationClickData(gtNotificationMessage.getContent());
    }

    public void onReceiveClientId(Context context, String clientId) {
        // An empty client id counts as a failed registration, reported with an empty reason.
        if (!clientId.isEmpty()){
            onRegisterSuccess(clientId);
        } else {
            onRegisterFail("");
        }
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    public void onReceiveDeviceToken(Context context, String token) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        onPassThroughMessage(new String(payload, StandardCharsets.UTF_8));
    }

    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void startPushService(Context context) {
        // Initialising starts the SDK; the client id and messages then arrive through the receiver
        // service.
        PushManager.getInstance().initialize(context);
        // In debug builds, a logger is attached that discards every SDK log line.
        if (EnvConfig.debug) {
            PushManager.getInstance().setDebugLogger(context, new IUserLoggerInterface() {
                @Override
                public void log(String s) {
                }
            });
        }
    }

    /** The uid is bound as this device's alias, so the server can push to the user. */
    @Override
    public void setUserId(String userId) {
        super.setUserId(userId);
        PushManager.getInstance().bindAlias(ViewUtils.getAppContext(), userId);
    }

    @Override
    public void onInitPushAgent(Context context) {
    }
}

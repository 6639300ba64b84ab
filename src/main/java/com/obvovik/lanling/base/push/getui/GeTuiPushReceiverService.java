/*
 * Service the GeTui SDK calls with push events. Each callback is handed, with its context and
 * arguments, to the shared GeTuiPushAgent, which holds the handling logic; online-state changes
 * are not forwarded.
 */
package com.obvovik.lanling.base.push.getui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GeTuiPushReceiverService extends GTIntentService {

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        // getInstance creates the agent on first use if nothing has created it before this
        // callback.
        GeTuiPushAgent.getInstance().onNotificationMessageArrived(context, gtNotificationMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        GeTuiPushAgent.getInstance().onNotificationMessageClicked(context, gtNotificationMessage);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        GeTuiPushAgent.getInstance().onReceiveClientId(context, clientId);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        GeTuiPushAgent.getInstance().onReceiveCommandResult(context, gtCmdMessage);
    }

    @Override
    public void onReceiveDeviceToken(Context context, String token) {
        GeTuiPushAgent.getInstance().onReceiveDeviceToken(context, token);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        GeTuiPushAgent.getInstance().onReceiveMessageData(context, gtTransmitMessage);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        GeTuiPushAgent.getInstance().onReceiveServicePid(context, pid);
    }
}

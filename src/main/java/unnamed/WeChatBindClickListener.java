/*
 * Handles the options of InviteWithdrawOptionsDialog by mode. Mode 0 withdraws to WeChat: with no
 * open id it starts WeChat authorization, and otherwise it sends an InviteWithdrawEvent request
 * with the dialog's amount and open id. Mode 1 opens the withdraw info screen with the amount,
 * nickname and invite code, then dismisses. Mode 2 only dismisses. Each branch records the click
 * first, and other modes throw.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.core.ToastHelper;
import app.font.ApiUrls;
import app.font.WechatConfig;
import app.invite.dialog.InviteWithdrawOptionsDialog;
import app.track.ClickTracker;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvovik.base.AppConfig;
import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.event.invite.InviteWithdrawEvent;
import com.obvovik.lanling.router.Router;
import com.bellenor.coudui.R;

import in.srain.cube.request.RequestData;

import kotlin.jvm.internal.Intrinsics;

public final class WeChatBindClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Every branch casts this to InviteWithdrawOptionsDialog, which supplies the amount, nickname,
     * invite code, open id and context.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                } else {
                    ClickTracker.track(view);
                    ((InviteWithdrawOptionsDialog) target).notifyDismiss();
                }
            } else {
                ClickTracker.track(view);
                Context context = ((InviteWithdrawOptionsDialog) target).getContext();
                if (context != null) {
                    Router companion = Router.instance;
                    Router router = Router.getInstance();
                    Intrinsics.checkNotNullExpressionValue(context, "it");
                    InviteWithdrawOptionsDialog inviteWithdrawOptionsDialog = (InviteWithdrawOptionsDialog) target;
                    // A null context skips the navigation, but the dialog is still dismissed on
                    // the next step.
                    router.openInviteWithdrawInfo(context, inviteWithdrawOptionsDialog.getAmount(), inviteWithdrawOptionsDialog.getNickname(), inviteWithdrawOptionsDialog.getInviteCode());
                }
                ((InviteWithdrawOptionsDialog) target).notifyDismiss();
            }
        } else {
            ClickTracker.track(view);
            InviteWithdrawOptionsDialog inviteWithdrawOptionsDialog2 = (InviteWithdrawOptionsDialog) target;
            // TextUtils.isEmpty treats both a null and an empty open id as not bound, so either
            // one starts authorization.
            if (TextUtils.isEmpty(inviteWithdrawOptionsDialog2.getOpenId())) {
                // Not bound yet: authorize through WeChat first
                IWXAPI createWXAPI = WXAPIFactory.createWXAPI(inviteWithdrawOptionsDialog2.getContext(), AppConfig.wechatAppId(), true);
                // The API object is stored on the dialog before the install check, so it is kept
                // even when WeChat is not installed.
                inviteWithdrawOptionsDialog2.setWxApi(createWXAPI);
                if (createWXAPI != null) {
                    if (!createWXAPI.isWXAppInstalled()) {
                        // Without the WeChat app installed, only the toast shows and registerApp
                        // is never called.
                        ToastHelper.getInstance().showToast(R.string.wechat_not_installed);
                        return;
                    }
                    // registerApp uses the same app id as createWXAPI, and it runs before the auth
                    // request is sent.
                    createWXAPI.registerApp(AppConfig.wechatAppId());
                    SendAuth.Req req = new SendAuth.Req();
                    WechatConfig wechatConfig = WechatConfig.INSTANCE;
                    // The request carries the shared WechatConfig.wechatState value as state and
                    // the snsapi_userinfo scope. sendReq hands it off, and this click does not
                    // wait for a reply.
                    req.state = WechatConfig.wechatState;
                    req.scope = "snsapi_userinfo";
                    createWXAPI.sendReq(req);
                }
            } else {
                String openId = inviteWithdrawOptionsDialog2.getOpenId();
                // isEmpty already ruled out null and the empty string, so this check only guards
                // against the getter returning a different value on a second read.
                if (openId != null) {
                    Object requestTag = new Object();
                    int amount = inviteWithdrawOptionsDialog2.getAmount();
                    Intrinsics.checkNotNullParameter(requestTag, "requestTag");
                    Intrinsics.checkNotNullParameter(openId, "openId");
                    JsonEventRequest request = new JsonEventRequest<>(requestTag, InviteWithdrawEvent.class);
                    RequestData requestData = request.getRequestData();
                    requestData.setRequestUrl(ApiUrls.inviteWithdrawUrl);
                    // The amount is sent as an Integer query value under the key amout, next to
                    // the open id.
                    requestData.addQueryData("amout", Integer.valueOf(amount));
                    requestData.addQueryData("openId", openId);
                    // This request also has setPostEventWhenFail(true) set before it is enqueued.
                    request.setPostEventWhenFail(true);
                    // The dialog stays open in mode 0 on every path; only modes 1 and 2 dismiss
                    // it.
                    request.enqueue();
                }
            }
        }
    }

    public WeChatBindClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}

/*
 * Click handler for a NewGirlRedPacketDialog passed as target. Index 0 withdraws straight away
 * when the dialog's data already holds a WeChat openId. Otherwise it creates a WeChat API client,
 * checks that the app is installed, registers it and sends a SendAuth request with scope
 * snsapi_userinfo. Index 1 dismisses the dialog, and any other index throws.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import app.core.ToastHelper;
import app.chat.guide2.NewGirlRedPacketDialog;
import app.font.WechatConfig;
import app.track.ClickTracker;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvovik.base.AppConfig;
import com.bellenor.coudui.R;

public final class WeChatLoginClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public WeChatLoginClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                ClickTracker.trackClick(v);
                // TextUtils.isEmpty treats a null openId the same as an empty one; both lead to
                // the authorisation path.
                if (!TextUtils.isEmpty(((NewGirlRedPacketDialog) target).getData().getOpenId())) {
                    NewGirlRedPacketDialog.Companion.requestWithdraw((NewGirlRedPacketDialog) target, ((NewGirlRedPacketDialog) target).getData().getOpenId());
                    return;
                }
                ((NewGirlRedPacketDialog) target).setWxApi(WXAPIFactory.createWXAPI(((NewGirlRedPacketDialog) target).getContext(), AppConfig.wechatAppId(), true));
                if (((NewGirlRedPacketDialog) target).getWxApi() != null) {
                    // Without the WeChat app installed, a toast is shown and no request is sent.
                    if (!((NewGirlRedPacketDialog) target).getWxApi().isWXAppInstalled()) {
                        ToastHelper.getInstance().showToast((int) R.string.wechat_not_installed);
                        return;
                    }
                    ((NewGirlRedPacketDialog) target).getWxApi().registerApp(AppConfig.wechatAppId());
                    SendAuth.Req req = new SendAuth.Req();
                    req.state = WechatConfig.wechatState;
                    req.scope = "snsapi_userinfo";
                    ((NewGirlRedPacketDialog) target).getWxApi().sendReq(req);
                    return;
                }
                return;
            case 1:
                ClickTracker.trackClick(v);
                ((NewGirlRedPacketDialog) target).dismiss();
                break;
            default:
                throw null;
        }
    }
}

/*
 * Dispatches five click actions on InviteActivity by mode, and each records the click with
 * ClickTracker first. Mode 0 shares the invite text from the activity's InviteIndexEvent through
 * WeChatShareHelper and logs an invite_share_v2 analytics event. Mode 1 shows an explanatory
 * dialog, and mode 2 copies the user id. Mode 3 opens the withdraw screen only when the
 * withdrawable amount is positive, and mode 4 calls adjustAppBarOffset. Modes 0 and 3 read the
 * index event and do nothing when getIndexEvent returns null. Any other mode throws.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.analytics.Analytics;
import analytics.AnalyticsTracker;
import app.analytics.EventLogger;
import app.core.ToastHelper;
import app.ui.common.UserSession;
import app.share.WeChatShareHelper;
import app.util.ViewUtils;
import app.track.ClickTracker;

import com.obvovik.lanling.event.invite.InviteIndexEvent;
import com.obvovik.lanling.feature.invite.activity.InviteActivity;
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawActivity;
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog;
import com.obvovik.lanling.router.Router;
import com.bellenor.coudui.R;

import kotlin.jvm.internal.Intrinsics;

public final class InviteClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * All branches cast this to InviteActivity, which supplies the index event, the fragment
     * manager and the context.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ClickTracker.track(view);
                // When getIndexEvent returns null the click is recorded but nothing is shared or
                // logged.
                InviteIndexEvent inviteIndexEvent = ((InviteActivity) target).getIndexEvent();
                if (inviteIndexEvent != null) {
                    String it = inviteIndexEvent.getShare();
                    // A null share text throws here, before the share helper or analytics are
                    // touched.
                    Intrinsics.checkNotNullExpressionValue(it, "it.share");
                    Intrinsics.checkNotNullParameter(it, "content");
                    // The source label is the fixed value main; it only appears as the from entry
                    // of the analytics bundle.
                    String str = "main";
                    Intrinsics.checkNotNullParameter(str, "from");
                    WeChatShareHelper instance = WeChatShareHelper.instance;
                    ViewUtils.initContext();
                    // initContext runs just before the shared helper singleton sends the text,
                    // with false as the second argument.
                    instance.shareText(it, false);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", str);
                    // The event is logged only when the analytics tracker is set, but flush on the
                    // next step runs either way.
                    AnalyticsTracker analyticsTracker = Analytics.getInstance().tracker;
                    if (analyticsTracker != null) {
                        ((EventLogger) analyticsTracker).logEvent("invite_share_v2", bundle);
                    }
                    Analytics.getInstance().flush();
                    return;
                }
                return;
            case 1:
                ClickTracker.track(view);
                LanLingNormalDialog.Companion builder = LanLingNormalDialog.Companion;
                FragmentManager supportFragmentManager = ((InviteActivity) target).getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                // Each of the three strings is checked for null so the dialog never receives a
                // missing title, content or button label.
                String string = ViewUtils.getString(R.string.invite_tip_title);
                Intrinsics.checkNotNullExpressionValue(string, "AppContext.getString(R.string.invite_tip_title)");
                String string2 = ViewUtils.getString(R.string.invite_tip_content);
                Intrinsics.checkNotNullExpressionValue(string2, "AppContext.getString(R.string.invite_tip_content)");
                String string3 = ViewUtils.getString(R.string.action_known);
                Intrinsics.checkNotNullExpressionValue(string3, "AppContext.getString(R.string.action_known)");
                // The dialog receives the title, the content, an empty string, the action_known
                // label, a null callback, a gravity value and true, in that order.
                builder.show(supportFragmentManager, string, string2, "", string3, null, 8388611, true);
                return;
            case 2:
                ClickTracker.track(view);
                InviteActivity inviteActivity = (InviteActivity) target;
                UserSession userSession = UserSession.instance;
                Intrinsics.checkNotNullExpressionValue(userSession, "UserData.getInstance()");
                String userId = userSession.userId;
                Intrinsics.checkNotNullExpressionValue(userId, "UserData.getInstance().uid");
                // Copies the raw user id, as the invite-back screen's mode 2 does, then shows the
                // same success toast.
                ViewUtils.copyToClipboard(inviteActivity, userId);
                ToastHelper.getInstance().showToast(R.string.invite_copy_success_toast);
                return;
            case 3:
                ClickTracker.track(view);
                InviteIndexEvent inviteIndexEvent2 = ((InviteActivity) target).getIndexEvent();
                if (inviteIndexEvent2 != null) {
                    // The amount is compared as a double: 0.0 or any negative value takes the
                    // toast path, while 0.01 opens InviteWithdrawActivity.
                    if (inviteIndexEvent2.getCanWithdraw() > 0.0d) {
                        Router companion2 = Router.instance;
                        Router router = Router.getInstance();
                        InviteActivity inviteActivity2 = (InviteActivity) target;
                        // A null Router instance throws here, before the activity is checked or
                        // anything is opened.
                        if (router == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(inviteActivity2, "activity");
                        router.openActivityOf(inviteActivity2, InviteWithdrawActivity.class);
                        return;
                    }
                    // Shows the cannot-withdraw hint, passing true as the toast's second argument.
                    ToastHelper.getInstance().showToast(ViewUtils.getString(R.string.invite_cannot_withdraw_hint), true);
                    return;
                }
                return;
            case 4:
                ClickTracker.track(view);
                // adjustAppBarOffset is static and takes the activity as its argument, so it is
                // called on the class.
                InviteActivity.adjustAppBarOffset((InviteActivity) target);
                return;
            default:
                throw null;
        }
    }

    public InviteClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}

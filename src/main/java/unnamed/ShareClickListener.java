package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.support.common.util.AppContext;
import app.core.ToastHelper;
import app.ui.common.UserData;
import invite.share.ShareDialogFragment;
import app.share.WeChatShareHelper;
import app.permission.dialog.CollectionUtils;
import app.track.ClickTracker;
import com.obvovik.lanling.share.ShareHelper;
import com.obvovik.lanling.share.ShareSuccessEvent;
import com.bellenor.coudui.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each instance handles one share button; target must be a ShareDialogFragment.
 */
public final class ShareClickListener implements View.OnClickListener {
    // selects the share target: 0 wechat, 1 moments, 2 qq, 3 momo, 4 kuaishou, 5 douyin
    public final int id;
    public final Object target;

    public ShareClickListener(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // The view tag carries the share text; a missing tag falls back to an empty string, except
        // for id 0.
        int i = this.id;
        if (i != 0) {
            boolean z = true;
            String str = "";
            if (i == 1) {
                ClickTracker.track(view);
                String str2 = (String) AppContext.getTag(view);
                if (str2 == null) {
                    str2 = str;
                }
                ShareDialogFragment shareDialogFragment = (ShareDialogFragment) this.target;
                // Without a context the share is skipped and the dialog stays open.
                if (shareDialogFragment.getContext() != null) {
                    if (CollectionUtils.isAppInstalled(AppContext.getContext(), "com.tencent.mm")) {
                        // The share is reported only when the WeChat package is installed, but the
                        // share call runs either way.
                        shareDialogFragment.logShare("wechat_moments");
                    }
                    WeChatShareHelper.instance.shareText(str2, true);
                    shareDialogFragment.dismiss();
                }
            } else if (i == 2) {
                ClickTracker.track(view);
                String str3 = (String) AppContext.getTag(view);
                if (str3 == null) {
                    str3 = str;
                }
                ShareDialogFragment shareDialogFragment2 = (ShareDialogFragment) this.target;
                Context context2 = shareDialogFragment2.getContext();
                if (context2 != null) {
                    // The text is prepared before the QQ intent is built from it.
                    shareDialogFragment2.copyToClipboard(str3);
                    if (CollectionUtils.isAppInstalled(AppContext.getContext(), "com.tencent.mobileqq")) {
                        shareDialogFragment2.logShare("qq");
                    }
                    ShareHelper shareHelper = ShareHelper.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(context2, "context");
                    Intrinsics.checkNotNullParameter(context2, "context");
                    Intrinsics.checkNotNullParameter(str3, "text");
                    Intent intent = new Intent();
                    // The intent targets the QQ component directly instead of offering a chooser.
                    intent.setComponent((ComponentName) ShareHelper.qqComponent.getValue());
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra("android.intent.extra.STREAM", Uri.EMPTY);
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed when the start may come
                    // from outside an activity task.
                    intent.setFlags(268435456);
                    intent.setType("image/*");
                    intent.putExtra("summary", str3);
                    // The success event is posted only after the activity actually starts;
                    // otherwise a toast is shown.
                    if (CollectionUtils.canResolve(context2, intent)) {
                        context2.startActivity(intent);
                        new ShareSuccessEvent().post();
                    } else {
                        ToastHelper.getInstance().show(R.string.invite_share_qq_not_exist_toast);
                    }
                    shareDialogFragment2.dismiss();
                }
            } else if (i == 3) {
                ClickTracker.track(view);
                String str4 = (String) AppContext.getTag(view);
                if (str4 == null) {
                    str4 = str;
                }
                ShareDialogFragment shareDialogFragment3 = (ShareDialogFragment) this.target;
                Context context3 = shareDialogFragment3.getContext();
                if (context3 != null) {
                    shareDialogFragment3.copyToClipboard(str4);
                    if (CollectionUtils.isAppInstalled(AppContext.getContext(), "com.immomo.momo")) {
                        shareDialogFragment3.logShare("momo");
                    }
                    ShareHelper shareHelper2 = ShareHelper.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(context3, "context");
                    Intrinsics.checkNotNullParameter(context3, "context");
                    // getLaunchIntentForPackage returns null when momo is not installed, and
                    // canResolve then decides that nothing is launched.
                    Intent launchIntentForPackage = context3.getPackageManager().getLaunchIntentForPackage("com.immomo.momo");
                    // The flag z starts true and is only cleared here, so the launch depends on
                    // this check alone.
                    if (!CollectionUtils.canResolve(context3, launchIntentForPackage)) {
                        z = false;
                    }
                    if (z) {
                        context3.startActivity(launchIntentForPackage);
                        new ShareSuccessEvent().post();
                    }
                    shareDialogFragment3.dismiss();
                }
            } else if (i != 4) {
                if (i == 5) {
                    ClickTracker.track(view);
                    String str5 = (String) AppContext.getTag(view);
                    if (str5 == null) {
                        str5 = str;
                    }
                    ShareDialogFragment shareDialogFragment4 = (ShareDialogFragment) this.target;
                    Context context4 = shareDialogFragment4.getContext();
                    if (context4 != null) {
                        shareDialogFragment4.copyToClipboard(str5);
                        if (CollectionUtils.isAppInstalled(AppContext.getContext(), "com.ss.android.ugc.aweme")) {
                            shareDialogFragment4.logShare("douyin");
                        }
                        ShareHelper shareHelper3 = ShareHelper.INSTANCE;
                        Intrinsics.checkNotNullExpressionValue(context4, "it");
                        Intrinsics.checkNotNullParameter(context4, "context");
                        Intent launchIntentForPackage2 = context4.getPackageManager().getLaunchIntentForPackage("com.ss.android.ugc.aweme");
                        if (!CollectionUtils.canResolve(context4, launchIntentForPackage2)) {
                            z = false;
                        }
                        if (z) {
                            context4.startActivity(launchIntentForPackage2);
                            new ShareSuccessEvent().post();
                        }
                        shareDialogFragment4.dismiss();
                    }
                } else {
                    // Ids above 5 fail here with a NullPointerException.
                    throw null;
                }
            } else {
                // Id 4 is the kuaishou branch, reached through the else of the i != 4 test.
                ClickTracker.track(view);
                String str6 = (String) AppContext.getTag(view);
                if (str6 == null) {
                    str6 = str;
                }
                ShareDialogFragment shareDialogFragment5 = (ShareDialogFragment) this.target;
                Context context5 = shareDialogFragment5.getContext();
                if (context5 != null) {
                    shareDialogFragment5.copyToClipboard(str6);
                    if (CollectionUtils.isAppInstalled(AppContext.getContext(), "com.smile.gifmaker")) {
                        shareDialogFragment5.logShare("kuaishou");
                    }
                    ShareHelper shareHelper4 = ShareHelper.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(context5, "it");
                    Intrinsics.checkNotNullParameter(context5, "context");
                    Intent launchIntentForPackage3 = context5.getPackageManager().getLaunchIntentForPackage("com.smile.gifmaker");
                    if (!CollectionUtils.canResolve(context5, launchIntentForPackage3)) {
                        z = false;
                    }
                    if (z) {
                        context5.startActivity(launchIntentForPackage3);
                        new ShareSuccessEvent().post();
                    }
                    shareDialogFragment5.dismiss();
                }
            }
        } else {
            // Id 0 is WeChat chat; a missing tag falls back to the user's shareText instead of an
            // empty string.
            ClickTracker.track(view);
            String str7 = (String) AppContext.getTag(view);
            if (str7 == null) {
                UserData userData = UserData.getInstance();
                Intrinsics.checkNotNullExpressionValue(userData, "UserData.getInstance()");
                str7 = userData.shareText;
            }
            ShareDialogFragment shareDialogFragment6 = (ShareDialogFragment) this.target;
            if (shareDialogFragment6.getContext() != null) {
                if (CollectionUtils.isAppInstalled(AppContext.getContext(), "com.tencent.mm")) {
                    shareDialogFragment6.logShare("wechat");
                }
                // The boolean picks the target: false here for chat, true in id 1 for moments.
                WeChatShareHelper.instance.shareText(str7, false);
                shareDialogFragment6.dismiss();
            }
        }
    }
}

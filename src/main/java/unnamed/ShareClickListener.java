/*
 * Handles the six share buttons of a ShareDialogFragment held in target, with the id choosing the
 * target app. Every branch logs the click and reads the text to share from the clicked view's tag,
 * and does nothing more if the fragment has no context. The two wechat branches hand the text to
 * WeChatShareHelper. The other four copy it to the clipboard first, then start another app and
 * post a ShareSuccessEvent only when that start happens. With a context present, each branch ends
 * by dismissing the dialog, and it logs the share only if the app's package is installed.
 */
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

public final class ShareClickListener implements View.OnClickListener {
    // selects the share target: 0 wechat, 1 moments, 2 qq, 3 momo, 4 kuaishou, 5 douyin
    public final int id;
    public final Object target;

    public ShareClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        // Id 0 is handled in the final else; every other id goes through this chain.
        if (i != 0) {
            // Shared by the momo, kuaishou and douyin branches; only one branch runs per click, so
            // its single clearing never affects another.
            boolean canLaunch = true;
            // Fallback text for ids 1 to 5 when the view carries no tag.
            String emptyText = "";
            if (i == 1) {
                ClickTracker.track(view);
                String shareText = (String) AppContext.getTag(view);
                if (shareText == null) {
                    shareText = emptyText;
                }
                ShareDialogFragment shareDialogFragment = (ShareDialogFragment) this.target;
                if (shareDialogFragment.getContext() != null) {
                    if (CollectionUtils.isAppInstalled(AppContext.getContext(), "com.tencent.mm")) {
                        shareDialogFragment.logShare("wechat_moments");
                    }
                    // Passing true here and false in the id 0 branch is the only difference
                    // between the two WeChatShareHelper calls.
                    WeChatShareHelper.instance.shareText(shareText, true);
                    shareDialogFragment.dismiss();
                }
            } else if (i == 2) {
                ClickTracker.track(view);
                String shareText = (String) AppContext.getTag(view);
                if (shareText == null) {
                    shareText = emptyText;
                }
                ShareDialogFragment shareDialogFragment2 = (ShareDialogFragment) this.target;
                Context context2 = shareDialogFragment2.getContext();
                if (context2 != null) {
                    // Copying first leaves the text on the clipboard even when the app cannot be
                    // started.
                    shareDialogFragment2.copyToClipboard(shareText);
                    if (CollectionUtils.isAppInstalled(AppContext.getContext(), "com.tencent.mobileqq")) {
                        shareDialogFragment2.logShare("qq");
                    }
                    ShareHelper shareHelper = ShareHelper.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(context2, "context");
                    Intrinsics.checkNotNullParameter(context2, "context");
                    Intrinsics.checkNotNullParameter(shareText, "text");
                    Intent intent = new Intent();
                    // The component comes from ShareHelper.qqComponent, so the intent is explicit
                    // and goes to that single component.
                    intent.setComponent((ComponentName) ShareHelper.qqComponent.getValue());
                    intent.setAction(Intent.ACTION_SEND);
                    // The intent declares an image type with an empty stream; the share text
                    // travels only in the summary extra.
                    intent.putExtra("android.intent.extra.STREAM", Uri.EMPTY);
                    // FLAG_ACTIVITY_NEW_TASK is needed when the start may come from outside an
                    // activity task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setType("image/*");
                    intent.putExtra("summary", shareText);
                    // When nothing resolves the intent, a toast reports that the app is missing
                    // and no success event is posted; the dialog is dismissed either way.
                    if (CollectionUtils.canResolve(context2, intent)) {
                        context2.startActivity(intent);
                        // The success event follows startActivity directly, so it confirms only
                        // that the start was requested, not that sharing finished.
                        new ShareSuccessEvent().post();
                    } else {
                        ToastHelper.getInstance().show(R.string.invite_share_qq_not_exist_toast);
                    }
                    shareDialogFragment2.dismiss();
                }
            } else if (i == 3) {
                ClickTracker.track(view);
                String shareText = (String) AppContext.getTag(view);
                if (shareText == null) {
                    shareText = emptyText;
                }
                ShareDialogFragment shareDialogFragment3 = (ShareDialogFragment) this.target;
                Context context3 = shareDialogFragment3.getContext();
                if (context3 != null) {
                    shareDialogFragment3.copyToClipboard(shareText);
                    if (CollectionUtils.isAppInstalled(AppContext.getContext(), "com.immomo.momo")) {
                        shareDialogFragment3.logShare("momo");
                    }
                    ShareHelper shareHelper2 = ShareHelper.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(context3, "context");
                    Intrinsics.checkNotNullParameter(context3, "context");
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity. canResolve is given that result as it stands, so it alone decides
                    // whether the start is attempted.
                    Intent launchIntentForPackage = context3.getPackageManager().getLaunchIntentForPackage("com.immomo.momo");
                    // canLaunch starts true and is only cleared here, so the launch depends on this
                    // check alone.
                    if (!CollectionUtils.canResolve(context3, launchIntentForPackage)) {
                        canLaunch = false;
                    }
                    if (canLaunch) {
                        context3.startActivity(launchIntentForPackage);
                        new ShareSuccessEvent().post();
                    }
                    // Unlike the qq branch, a failed launch here shows no toast; the dialog just
                    // closes.
                    shareDialogFragment3.dismiss();
                }
            } else if (i != 4) {
                if (i == 5) {
                    ClickTracker.track(view);
                    String shareText = (String) AppContext.getTag(view);
                    if (shareText == null) {
                        shareText = emptyText;
                    }
                    ShareDialogFragment shareDialogFragment4 = (ShareDialogFragment) this.target;
                    Context context4 = shareDialogFragment4.getContext();
                    if (context4 != null) {
                        shareDialogFragment4.copyToClipboard(shareText);
                        if (CollectionUtils.isAppInstalled(AppContext.getContext(), "com.ss.android.ugc.aweme")) {
                            shareDialogFragment4.logShare("douyin");
                        }
                        ShareHelper shareHelper3 = ShareHelper.INSTANCE;
                        Intrinsics.checkNotNullExpressionValue(context4, "it");
                        Intrinsics.checkNotNullParameter(context4, "context");
                        // Same launch-or-skip flow as the momo branch, for the douyin package.
                        Intent launchIntentForPackage2 = context4.getPackageManager().getLaunchIntentForPackage("com.ss.android.ugc.aweme");
                        if (!CollectionUtils.canResolve(context4, launchIntentForPackage2)) {
                            canLaunch = false;
                        }
                        if (canLaunch) {
                            context4.startActivity(launchIntentForPackage2);
                            new ShareSuccessEvent().post();
                        }
                        shareDialogFragment4.dismiss();
                    }
                } else {
                    throw null;
                }
            } else {
                // Reached only for id 4; same launch-or-skip flow for the kuaishou package.
                ClickTracker.track(view);
                String shareText = (String) AppContext.getTag(view);
                if (shareText == null) {
                    shareText = emptyText;
                }
                ShareDialogFragment shareDialogFragment5 = (ShareDialogFragment) this.target;
                Context context5 = shareDialogFragment5.getContext();
                if (context5 != null) {
                    shareDialogFragment5.copyToClipboard(shareText);
                    if (CollectionUtils.isAppInstalled(AppContext.getContext(), "com.smile.gifmaker")) {
                        shareDialogFragment5.logShare("kuaishou");
                    }
                    ShareHelper shareHelper4 = ShareHelper.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(context5, "it");
                    Intrinsics.checkNotNullParameter(context5, "context");
                    Intent launchIntentForPackage3 = context5.getPackageManager().getLaunchIntentForPackage("com.smile.gifmaker");
                    if (!CollectionUtils.canResolve(context5, launchIntentForPackage3)) {
                        canLaunch = false;
                    }
                    if (canLaunch) {
                        context5.startActivity(launchIntentForPackage3);
                        new ShareSuccessEvent().post();
                    }
                    shareDialogFragment5.dismiss();
                }
            }
        } else {
            ClickTracker.track(view);
            String shareText = (String) AppContext.getTag(view);
            // Id 0 alone falls back to the user's stored share text instead of the empty string.
            if (shareText == null) {
                UserData userData = UserData.getInstance();
                Intrinsics.checkNotNullExpressionValue(userData, "UserData.getInstance()");
                shareText = userData.shareText;
            }
            ShareDialogFragment shareDialogFragment6 = (ShareDialogFragment) this.target;
            if (shareDialogFragment6.getContext() != null) {
                if (CollectionUtils.isAppInstalled(AppContext.getContext(), "com.tencent.mm")) {
                    shareDialogFragment6.logShare("wechat");
                }
                WeChatShareHelper.instance.shareText(shareText, false);
                shareDialogFragment6.dismiss();
            }
        }
    }
}

/*
 * Handles clicks for an UnlockWechatDialog, with the action chosen by kind, and every branch
 * records the click with ClickTracker first. Kind 0 copies the dialog's weChat value with
 * ViewUtils.copyText and shows a toast. Kinds 1 and 2 both only call notifyDismiss on the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.core.ToastHelper;
import app.track.ClickTracker;
import app.ui.dialog.UnlockWechatDialog;
import app.util.ViewUtils;

public final class CopyWeChatClickListener implements View.OnClickListener {
    // Selects which of the merged listeners this instance acts as.
    public final int kind;
    public final Object owner;

    public CopyWeChatClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ClickTracker.trackClick(view);
                Context context = ((UnlockWechatDialog) this.owner).getContext();
                // When getContext yields null, nothing is copied or shown, but the click has
                // already been tracked.
                if (context != null) {
                    String weChat = ((UnlockWechatDialog) this.owner).weChat;
                    ViewUtils.copyText(context, weChat);
                    ToastHelper.getInstance().showToast("复制成功", true);
                }
                return;
            case 1:
                ClickTracker.trackClick(view);
                ((UnlockWechatDialog) this.owner).notifyDismiss();
                return;
            case 2:
                ClickTracker.trackClick(view);
                ((UnlockWechatDialog) this.owner).notifyDismiss();
                return;
            default:
                // Any kind outside 0 to 2 throws a NullPointerException.
                throw null;
        }
    }
}

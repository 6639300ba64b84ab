/*
 * Handles three click actions on InviteBackActivity, chosen by mode: 0 opens the share dialog, 1
 * shows a tip dialog with the clicked view's tag text, and 2 copies the current user's id to the
 * clipboard and shows a toast. Each branch records the click with ClickTracker first, and any
 * other mode throws.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.core.ToastHelper;
import app.ui.common.UserSession;
import invite.share.InviteTipDialog;
import invite.share.ShareDialogFragment;
import app.util.ViewUtils;
import app.track.ClickTracker;

import com.obvovik.lanling.feature.inviteback.InviteBackActivity;
import com.bellenor.coudui.R;

import kotlin.jvm.internal.Intrinsics;

public final class InviteBackClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Every branch casts this to InviteBackActivity, using it as the source of the fragment
     * manager or as the clipboard context.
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
                    // Copy the own user id as invite code
                    ClickTracker.track(view);
                    InviteBackActivity activity = (InviteBackActivity) target;
                    UserSession userSession = UserSession.instance;
                    // Throws if the session singleton or its user id is null, before anything
                    // reaches the clipboard.
                    Intrinsics.checkNotNullExpressionValue(userSession, "UserData.getInstance()");
                    String userId = userSession.userId;
                    Intrinsics.checkNotNullExpressionValue(userId, "UserData.getInstance().uid");
                    // The raw user id is copied as the invite code, and the success toast follows
                    // unconditionally.
                    ViewUtils.copyToClipboard(activity, userId);
                    ToastHelper.getInstance().showToast(R.string.invite_copy_success_toast);
                }
            } else {
                // Show the tips stored in the clicked view's tag
                ClickTracker.track(view);
                // The tag must be a String or null. A null tag shows nothing, and a tag of any
                // other type throws ClassCastException.
                String str = (String) ViewUtils.getTag(view);
                if (str != null) {
                    Intrinsics.checkNotNullParameter(str, "tips");
                    Bundle bundle = new Bundle();
                    InviteTipDialog inviteTipDialog = new InviteTipDialog();
                    // The tip text reaches the dialog through its arguments bundle under
                    // key_invite_tips, not through a field.
                    bundle.putString("key_invite_tips", str);
                    inviteTipDialog.setArguments(bundle);
                    FragmentManager supportFragmentManager = ((InviteBackActivity) target).getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    // The dialog is registered with the activity's fragment manager under the tag
                    // InviteTipDialog.
                    inviteTipDialog.show(supportFragmentManager, "InviteTipDialog");
                }
            }
        } else {
            ClickTracker.track(view);
            // Mode 0 only needs the fragment manager; the share dialog's contents are decided
            // inside ShareDialogFragment.
            FragmentManager supportFragmentManager2 = ((InviteBackActivity) target).getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager2, "supportFragmentManager");
            ShareDialogFragment.Companion.showDialog(supportFragmentManager2);
        }
    }

    public InviteBackClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}

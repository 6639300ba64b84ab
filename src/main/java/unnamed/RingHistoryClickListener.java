/*
 * Click handlers for ChangeRingDialog, each recording the click first. Kind 0 dismisses it, kind 1
 * replaces it with a RingHistoryDialog, and kind 2 asks ChangeRingDialog's companion to show the
 * divorce confirmation for it.
 */
package unnamed;

import android.view.View;

import app.user.profile.ring.ChangeRingDialog;
import app.user.profile.ring.RingHistoryDialog;
import app.track.ClickTracker;

import kotlin.jvm.internal.Intrinsics;

public final class RingHistoryClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public RingHistoryClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ClickTracker.trackClick(v);
                ChangeRingDialog dialog = (ChangeRingDialog) target;
                dialog.notifyDismiss();
                break;
            }
            case 1: {
                ClickTracker.trackClick(v);
                androidx.fragment.app.FragmentManager fragmentManager = ((ChangeRingDialog) target).getParentFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "parentFragmentManager");
                // The history dialog is shown on the parent fragment manager, not on this dialog's
                // child manager, so it stays independent of this dialog, which is dismissed right
                // after.
                new RingHistoryDialog().show(fragmentManager, "UserRingHistoryListDialog");
                ChangeRingDialog dialog = (ChangeRingDialog) target;
                dialog.notifyDismiss();
                break;
            }
            case 2: {
                ClickTracker.trackClick(v);
                ChangeRingDialog.Companion.showDivorceConfirm((ChangeRingDialog) target);
                break;
            }
            default:
                // Any kind other than 0, 1 or 2 throws a NullPointerException.
                throw null;
        }
    }
}

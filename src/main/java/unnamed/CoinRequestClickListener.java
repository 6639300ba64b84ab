/*
 * Handles clicks for a coin reward dialog held in target: id 0 only dismisses it, and id 1 sends a
 * coin-receive JSON request tagged with the dialog's static request tag and then dismisses. Each
 * click is passed to ClickTracker first.
 */
package unnamed;

import android.view.View;

import app.member.privilege.CoinRewardDialog;
import app.font.ApiUrls;
import app.track.ClickTracker;
import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.event.myprivilege.PrivilegeReceiverCoinAction;
import kotlin.jvm.internal.Intrinsics;

public final class CoinRequestClickListener implements View.OnClickListener {
    // selects which of the click actions below this instance runs
    public final int id;
    public final Object target;

    public CoinRequestClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ClickTracker.track(view);
            ((CoinRewardDialog) this.target).dismiss();
        } else if (i == 1) {
            ClickTracker.track(view);
            // The tag is a static field on CoinRewardDialog, so it must be set before id 1 is
            // clicked; while it is still null the branch throws instead of sending.
            Object obj = CoinRewardDialog.requestDialogTag;
            if (obj != null) {
                Intrinsics.checkNotNullExpressionValue(obj, "requestTag");
                JsonEventRequest jsonEventRequest = new JsonEventRequest(obj, PrivilegeReceiverCoinAction.class);
                jsonEventRequest.getRequestData().setRequestUrl(ApiUrls.PRIVILEGE_RECEIVE_COIN);
                // The dismiss runs only after the request is queued, and only on this non-null
                // path.
                jsonEventRequest.enqueue();
                ((CoinRewardDialog) this.target).dismiss();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("requestDialogTag");
            throw null;
        } else {
            // Any id other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }
}

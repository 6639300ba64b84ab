/*
 * Click handlers for RingHistoryDialog, each recording the click first. Kind 0 dismisses the
 * dialog through notifyDismiss(). Kind 1 sends a ring change for the item chosen in the dialog's
 * list to USER_CHANGE_RING_URL, with type noConsume and the dialog's request tag, in a request
 * typed with UserChangeRingEvent.
 */
package unnamed;

import android.view.View;

import app.core.ToastHelper;
import app.font.ApiUrls;
import app.profile.model.RingItem;
import app.user.profile.ring.RingHistoryDialog;
import app.track.ClickTracker;

import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.event.user.UserChangeRingEvent;

import in.srain.cube.request.RequestData;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RingChangeClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public RingChangeClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ClickTracker.trackClick(v);
                RingHistoryDialog dialog = ((RingHistoryDialog) target);
                dialog.notifyDismiss();
                break;
            }
            case 1: {
                ClickTracker.trackClick(v);
                RingHistoryDialog dialog = ((RingHistoryDialog) target);
                // An empty list shows the "please choose the ring to change" toast and stops.
                if (dialog.getRingListAdapter().getItems().isEmpty()) {
                    ToastHelper.getInstance().showToast("请选择要更换的戒指!", true);
                    return;
                }
                ArrayList selectRing = new ArrayList<>();
                // The chosen ring is the first item whose getEnabled() is true. With items A
                // (false), B (true) and C (true), B's ring id is sent.
                for (Object item : dialog.getRingListAdapter().getItems()) {
                    if (((RingItem) item).getEnabled()) {
                        selectRing.add(item);
                    }
                }
                RingItem selectItem = selectRing.isEmpty() ? null : (RingItem) selectRing.get(0);
                if (selectItem != null) {
                    Object requestTag = dialog.getRequestTag();
                    String ringId = selectItem.getRingId();
                    Intrinsics.checkNotNullExpressionValue(ringId, "selectItem.ringId");
                    JsonEventRequest request = new JsonEventRequest<>(requestTag, UserChangeRingEvent.class);
                    RequestData requestData = request.getRequestData();
                    requestData.addQueryData("ringId", ringId);
                    requestData.addQueryData("type", "noConsume");
                    requestData.setRequestUrl(ApiUrls.USER_CHANGE_RING_URL);
                    request.enqueue();
                    return;
                }
                // When no item is enabled, the same toast is shown and no request is made.
                ToastHelper.getInstance().showToast("请选择要更换的戒指!", true);
                return;
            }
            default:
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}

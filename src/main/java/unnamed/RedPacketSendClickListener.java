/*
 * Handles the send and close buttons of a FamilyCheckRedPacketDialog held in target. Id 0 takes
 * the text of the coin amount field and queues a red-packet send request with the family id and
 * that text as query parameters. The request is handled by a SendJoinRedPacketHandler built from
 * the dialog's lock and the family id. Id 1 dismisses the dialog, and each click is logged first.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import app.net2.RequestBuilder;
import app.family.dialog2.FamilyCheckRedPacketDialog;
import app.font.ApiUrls;
import app.track.ClickTracker;
import com.obvovik.lanling.R;
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent;
import com.obvovik.lanling.feature.family.data.redpacket.SendJoinRedPacketHandler;
import kotlin.jvm.internal.Intrinsics;

public final class RedPacketSendClickListener implements View.OnClickListener {
    // selects which of the click actions below this instance runs
    public final int id;
    public final Object target;

    public RedPacketSendClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ClickTracker.track(view);
            EditText editText = (EditText) ((FamilyCheckRedPacketDialog) this.target).requireView().findViewById(R.id.coin_amount_edit_text);
            Intrinsics.checkNotNullExpressionValue(editText, "coin_amount_edit_text");
            // The field's text is sent as it stands under the name title, even when empty; no
            // parsing or range check happens here.
            String title = editText.getText().toString();
            FamilyCheckRedPacketDialog familyCheckRedPacketDialog = (FamilyCheckRedPacketDialog) this.target;
            String str = familyCheckRedPacketDialog.getFamilyId();
            // Without a family id the click does nothing and the dialog stays open.
            if (str != null) {
                Object lock = familyCheckRedPacketDialog.getLock();
                Intrinsics.checkNotNullExpressionValue(lock, "requestTag");
                Intrinsics.checkNotNullExpressionValue(str, "familyId");
                Intrinsics.checkNotNullExpressionValue(title, "title");
                RequestBuilder builder = RequestBuilder.create(SendRedPacketEvent.class);
                String url = ApiUrls.RED_PACKET_SEND;
                builder.requestData.setRequestUrl(url);
                builder.requestData.addQueryData("familyId", str);
                builder.requestData.addQueryData("title", title);
                SendJoinRedPacketHandler handler = new SendJoinRedPacketHandler(lock, str);
                builder.request.setRequestHandler(handler);
                // Unlike id 1, sending does not dismiss the dialog.
                builder.request.enqueue();
            }
        } else if (i == 1) {
            ClickTracker.track(view);
            ((FamilyCheckRedPacketDialog) this.target).dismiss();
        } else {
            // Other ids throw a NullPointerException.
            throw null;
        }
    }
}

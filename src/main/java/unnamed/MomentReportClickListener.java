/*
 * Handles the two buttons of a report dialog built by ReportDialogFactory. Mode 0 reads the feed
 * id, the reason text and the image list from the dialog's arguments and posts a MomentReportEvent
 * request that reports a feed. Mode 1 calls notifyDismiss. Any other mode throws.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.font.ApiUrls;
import app.moment.dialog.ReportDialogFactory;
import app.track.ClickTracker;

import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.event.moment.MomentReportEvent;

import in.srain.cube.request.RequestData;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class MomentReportClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ClickTracker.track(view);
            ((ReportDialogFactory) target).notifyDismiss();
            return;
        }
        ClickTracker.track(view);
        Bundle arguments = ((ReportDialogFactory) target).getArguments();
        if (arguments != null) {
            // With no arguments, or no key_feed_id string, the click is recorded but no report is
            // sent.
            String fid = arguments.getString("key_feed_id");
            if (fid != null) {
                Bundle arguments2 = ((ReportDialogFactory) target).getArguments();
                String text = "";
                if (arguments2 != null) {
                    // The text falls back to an empty string when the bundle is missing, the key
                    // is absent or the stored value is null.
                    String string = arguments2.getString("key_report_reason", "");
                    if (string != null) {
                        text = string;
                    }
                }
                Bundle arguments3 = ((ReportDialogFactory) target).getArguments();
                ArrayList<String> iv;
                // A missing image list becomes an empty list. The images field is then an empty
                // string, and a list such as a and b is sent joined as a,b.
                if (arguments3 == null || (iv = arguments3.getStringArrayList("key_report_images")) == null) {
                    iv = new ArrayList<>();
                }
                // The dialog itself serves as the request tag.
                Object requestTag = target;
                Intrinsics.checkNotNullParameter(requestTag, "requestTag");
                Intrinsics.checkNotNullParameter(fid, "fid");
                Intrinsics.checkNotNullParameter(iv, "images");
                Intrinsics.checkNotNullParameter(text, "text");
                JsonEventRequest request = new JsonEventRequest<>(requestTag, MomentReportEvent.class);
                RequestData requestData = request.getRequestData();
                requestData.addPostData("objectId", fid);
                requestData.addPostData("objectType", "feed");
                // The reason is sent as the fixed value other, while the user's wording goes in
                // the text field.
                requestData.addPostData("reason", "other");
                requestData.addPostData("text", text);
                requestData.addPostData("images", TextUtils.join(",", iv));
                requestData.setRequestUrl(ApiUrls.momentReportUrl);
                // Mode 0 enqueues the request without calling notifyDismiss.
                request.enqueue();
            }
        }
    }

    public MomentReportClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}

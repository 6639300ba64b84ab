/*
 * Handles the two buttons of a delete-moment dialog held in target. Id 0 reads the user and feed
 * ids from the dialog's arguments and queues a delete request with the feed id as a query
 * parameter. The request's DeleteMomentHandler carries the dialog as request tag plus both ids,
 * and the dialog is dismissed afterwards. Id 1 only dismisses, and both paths log the click first.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import app.net2.RequestBuilder;
import app.moment.dialog.DeleteDialogFactory;
import app.font.ApiUrls;
import app.track.ClickTracker;
import com.obvovik.lanling.event.moment.DeleteMomentEvent;
import com.obvovik.lanling.feature.moment.data.DeleteMomentHandler;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteMomentClickListener implements View.OnClickListener {
    // selects which of the click actions below this instance runs
    public final int id;
    public final Object target;

    public DeleteMomentClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ClickTracker.track(view);
            // Any missing piece ends the click silently, whether it is the arguments bundle,
            // key_user_id or key_feed_id: nothing is sent and the dialog stays open.
            Bundle arguments = ((DeleteDialogFactory) this.target).getArguments();
            if (arguments != null) {
                String string = arguments.getString("key_user_id");
                if (string != null) {
                    Bundle arguments2 = ((DeleteDialogFactory) this.target).getArguments();
                    if (arguments2 != null) {
                        String string2 = arguments2.getString("key_feed_id");
                        if (string2 != null) {
                            // The dialog instance itself serves as the request tag here, not a
                            // separate lock object.
                            Object requestTag = this.target;
                            Intrinsics.checkNotNullExpressionValue(requestTag, "requestTag");
                            Intrinsics.checkNotNullExpressionValue(string, "uid");
                            Intrinsics.checkNotNullExpressionValue(string2, "fid");
                            RequestBuilder builder = RequestBuilder.create(DeleteMomentEvent.class);
                            String url = ApiUrls.MOMENT_DELETE;
                            builder.requestData.setRequestUrl(url);
                            // Only the feed id goes into the query; the user id reaches the
                            // handler alone.
                            builder.requestData.addQueryData("fid", string2);
                            DeleteMomentHandler handler = new DeleteMomentHandler(requestTag, string, string2);
                            builder.request.setRequestHandler(handler);
                            builder.request.enqueue();
                            ((DeleteDialogFactory) this.target).dismiss();
                        }
                    }
                }
            }
        } else if (i == 1) {
            ClickTracker.track(view);
            ((DeleteDialogFactory) this.target).dismiss();
        } else {
            // Ids other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}

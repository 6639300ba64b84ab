/*
 * Button handlers for a comment delete dialog, working on the comment that the CommentItemHolder
 * has marked as selected. Kind 0 cancels: it clears the selection and closes the dialog. Kind 1
 * confirms: it posts a TryDeleteCommentEvent for the selected comment and then closes the dialog,
 * so the deletion itself happens wherever that event is handled.
 */
package unnamed;

import android.content.DialogInterface;

import com.obvovik.lanling.event.moment.detail.TryDeleteCommentEvent;

import app.moment.card.item.CommentCardItem;
import app.moment.detail.item.CommentItemHolder;
import app.track.ClickTracker;

import in.srain.cube.request.JsonData;

import kotlin.jvm.internal.Intrinsics;

public final class CommentDeleteDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public CommentDeleteDialogListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                ClickTracker.trackClick(dialog, which);
                CommentItemHolder holder = (CommentItemHolder) target;
                holder.setSelectedComment(null);
                dialog.dismiss();
                break;
            }
            case 1: {
                ClickTracker.trackClick(dialog, which);
                CommentItemHolder holder = (CommentItemHolder) target;
                CommentCardItem cardItem = holder.getSelectedComment();
                // With no selected comment, nothing is posted and the dialog stays open.
                if (cardItem != null) {
                    // Each confirmation uses a new Object as the event tag and an empty JSON map
                    // as its data.
                    Object tag = new Object();
                    JsonData data = JsonData.newMap();
                    Intrinsics.checkNotNullExpressionValue(data, "JsonData.newMap()");
                    // The id passed to the event is the comment's own id, read through the card
                    // item.
                    String momentId = cardItem.getComment().getId();
                    new TryDeleteCommentEvent(tag, data, momentId).post();
                    dialog.dismiss();
                }
                break;
            }
            default:
                throw null;
        }
    }
}

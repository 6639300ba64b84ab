/*
 * Answers to a dialog about the publish data of PublishViewController: kind 0 discards the draft
 * and kind 1 saves it. Both then finish the controller's activity.
 */
package unnamed;

import android.content.DialogInterface;

import app.moment.media.list.PublishViewController;
import app.track.ClickTracker;

public final class DialogConfirmClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogConfirmClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both branches record the click first. Any kind other than 0 or 1 throws a
        // NullPointerException.
        switch (kind) {
            case 0: {
                ClickTracker.trackClick(dialog, which);
                PublishViewController presenter = (PublishViewController) target;
                // The draft is cleared before the activity finishes, so nothing is kept for a
                // later visit.
                presenter.getPublishData().clearDraft();
                presenter.getActivity().finish();
                break;
            }
            case 1: {
                ClickTracker.trackClick(dialog, which);
                PublishViewController presenter = (PublishViewController) target;
                presenter.getPublishData().saveDraft();
                presenter.getActivity().finish();
                break;
            }
            default:
                throw null;
        }
    }
}

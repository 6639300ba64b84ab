/*
 * Handles two clicks on a board screen, each recorded with ClickTracker first: kind 0 closes the
 * BoardActivity given as target, and kind 1 opens BoardRuleActivity from it through the Router
 * singleton.
 */
package unnamed;

import android.view.View;

import com.obvovik.lanling.feature.board.BoardActivity;
import com.obvovik.lanling.feature.board.BoardRuleActivity;
import com.obvovik.lanling.router.Router;

import app.track.ClickTracker;

public final class BoardRuleClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Must be a BoardActivity for both kinds, or the cast fails. Kind values other than 0 and 1
     * throw a NullPointerException.
     */
    public final Object target;

    public BoardRuleClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ClickTracker.trackClick(v);
                ((BoardActivity) target).finish();
                break;
            }
            case 1: {
                ClickTracker.trackClick(v);
                Router.getInstance().openActivityOf(((BoardActivity) target), BoardRuleActivity.class);
                break;
            }
            default:
                throw null;
        }
    }
}

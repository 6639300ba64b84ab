/*
 * Handles clicks bound to a FamilyBoardDialogFragment, with the action set by kind, and each
 * branch tracks the click first. Kind 0 asks the fragment to dismiss through notifyDismiss. Kind 1
 * hides the rule title layout and the rule content layout inside the fragment's view and leaves
 * the dialog open.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.family.board.FamilyBoardDialogFragment;
import app.track.ClickTracker;

import com.obvovik.lanling.R;

public final class FamilyBoardRuleClickListener implements View.OnClickListener {
    // Selects which of the merged listeners this instance acts as.
    public final int kind;
    public final Object target;

    public FamilyBoardRuleClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ClickTracker.trackClick(view);
                ((FamilyBoardDialogFragment) this.target).notifyDismiss();
                return;
            case 1:
                ClickTracker.trackClick(view);
                // requireView throws IllegalStateException when the fragment has no view, so this
                // branch needs the view to exist at click time. GONE also removes both layouts
                // from the layout space, not just from sight.
                FrameLayout frameLayout = (FrameLayout) ((FamilyBoardDialogFragment) this.target).requireView().findViewById(R.id.family_board_rule_title_layout);
                frameLayout.setVisibility(View.GONE);
                ConstraintLayout constraintLayout = (ConstraintLayout) ((FamilyBoardDialogFragment) this.target).requireView().findViewById(R.id.family_board_rule_content_layout);
                constraintLayout.setVisibility(View.GONE);
                return;
            default:
                // Other kind values throw a NullPointerException.
                throw null;
        }
    }
}

/*
 * Handles two buttons of a TopRankDialogFragment held in target. Id 0 shows a rule dialog whose
 * body is the room_top_rank_ruld string, placed on the fragment's parent fragment manager. Id 1
 * dismisses the rank dialog. Each click is logged first.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import app.support.common.util.AppContext;
import app.room.dialog.TopRankDialogFragment;
import app.track.ClickTracker;
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog;
import com.bellenor.coudui.R;
import kotlin.jvm.internal.Intrinsics;

public final class RuleDialogClickListener implements View.OnClickListener {
    // selects which of the click actions below this instance runs
    public final int id;
    public final Object target;

    public RuleDialogClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ClickTracker.track(view);
            LanLingNormalDialog.Companion launcher = LanLingNormalDialog.Companion;
            // The rule dialog goes on the parent fragment manager, beside the rank dialog rather
            // than inside it; getParentFragmentManager throws if the fragment is not attached.
            FragmentManager parentFragmentManager = ((TopRankDialogFragment) this.target).getParentFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(parentFragmentManager, "parentFragmentManager");
            String rule = AppContext.getString(R.string.room_top_rank_ruld);
            Intrinsics.checkExpressionValueIsNotNull(rule, "AppContext.getString(R.string.room_top_rank_ruld)");
            // An empty cancel text leaves only the confirm button; centred and closable.
            launcher.show(parentFragmentManager, "规则说明", rule, "", "我知道了", null, Gravity.CENTER, true);
        } else if (i == 1) {
            ClickTracker.track(view);
            ((TopRankDialogFragment) this.target).dismiss();
        } else {
            // Other ids throw a NullPointerException.
            throw null;
        }
    }
}

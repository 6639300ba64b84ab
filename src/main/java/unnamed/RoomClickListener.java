package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import app.room.dialog.TopRankDialogFragment;
import app.track.ClickTracker;
import com.obvovik.lanling.feature.room.controller.RoomViewController;
import kotlin.jvm.internal.Intrinsics;

/**
 * Both actions need target to be a RoomViewController with an activity and a roomId.
 */
public final class RoomClickListener implements View.OnClickListener {
    // selects which of the click actions below this instance runs
    public final int id;
    public final Object target;

    public RoomClickListener(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ClickTracker.track(view);
            RoomViewController.handleClick((RoomViewController) this.target);
        } else if (i == 1) {
            ClickTracker.track(view);
            TopRankDialogFragment.Companion companion = TopRankDialogFragment.Companion;
            // This uses the activity's manager, so the rank dialog is not tied to any fragment.
            FragmentManager supportFragmentManager = ((RoomViewController) this.target).activity.getSupportFragmentManager();
            Intrinsics.b(supportFragmentManager, "activity.supportFragmentManager");
            String str = ((RoomViewController) this.target).roomId;
            Intrinsics.b(str, "roomId");
            Intrinsics.c(supportFragmentManager, "fragmentManager");
            Intrinsics.c(str, "roomId");
            // roomId is set before show so the dialog has it when it is created.
            TopRankDialogFragment topRankDialogFragment = new TopRankDialogFragment();
            topRankDialogFragment.roomId = str;
            // showIfAbsent keeps a second tap from stacking another rank dialog.
            topRankDialogFragment.showIfAbsent(supportFragmentManager, TopRankDialogFragment.TAG);
        } else {
            throw null;
        }
    }
}

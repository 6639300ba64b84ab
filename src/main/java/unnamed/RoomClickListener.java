/*
 * Handles two clicks for a RoomViewController held in target. Id 0 passes the controller to its
 * static handleClick. Id 1 opens a TopRankDialogFragment for the controller's room id on its
 * activity's fragment manager. Each click is logged first.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import app.room.dialog.TopRankDialogFragment;
import app.track.ClickTracker;
import com.obvovik.lanling.feature.room.controller.RoomViewController;
import kotlin.jvm.internal.Intrinsics;

public final class RoomClickListener implements View.OnClickListener {
    // selects which of the click actions below this instance runs
    public final int id;
    public final Object target;

    public RoomClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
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
            // Both the fragment manager and the room id must be non-null; the Kotlin checks throw
            // before any dialog is built.
            FragmentManager supportFragmentManager = ((RoomViewController) this.target).activity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity.supportFragmentManager");
            String str = ((RoomViewController) this.target).roomId;
            Intrinsics.checkNotNullExpressionValue(str, "roomId");
            Intrinsics.checkNotNullParameter(supportFragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(str, "roomId");
            TopRankDialogFragment topRankDialogFragment = new TopRankDialogFragment();
            // The room id is set on the new dialog before show is called, so it is in place before
            // the dialog is added.
            topRankDialogFragment.setRoomId(str);
            // The tag check keeps a second tap from stacking another rank dialog.
            if (supportFragmentManager.findFragmentByTag(TopRankDialogFragment.TAG) == null) topRankDialogFragment.show(supportFragmentManager, TopRankDialogFragment.TAG);
        } else {
            // Other ids throw a NullPointerException.
            throw null;
        }
    }
}

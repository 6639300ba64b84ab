/*
 * Opens one of four web pages from a LuckYouDialogFragment (target) using URLs carried by an
 * AVRoomSkyLightIndexEvent (extra). Each id reads its URL from the event and builds a
 * LuckYouWebDialog with that URL and a page number one higher than the id. It then shows the
 * dialog on the hosting activity's fragment manager. The click is logged first, and nothing opens
 * when the fragment has no activity.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import app.base.sheet.BaseDialogFragment;
import app.track.ClickTracker;
import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightIndexEvent;
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment;
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouWebDialog;
import kotlin.jvm.internal.Intrinsics;

public final class LuckYouLinkClickListener implements View.OnClickListener {
    // selects the page to open: 0 rank list, 1 award record, 2 award pool, 3 rules
    public final int id;
    /**
     * The LuckYouDialogFragment whose activity hosts the opened dialog.
     */
    public final Object target;
    /**
     * The AVRoomSkyLightIndexEvent that supplies the four page URLs.
     */
    public final Object extra;

    public LuckYouLinkClickListener(int id, Object target, Object extra) {
        this.id = id;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Declared up front because the id 0 branch assigns it inside its null check.
        FragmentManager supportFragmentManager;
        int i = this.id;
        if (i == 0) {
            ClickTracker.track(view);
            FragmentActivity activity = ((LuckYouDialogFragment) this.target).getActivity();
            // Both null checks sit in one condition, so a missing activity or fragment manager
            // skips the branch; the other branches reach the same result with nested ifs.
            if (!(activity == null || (supportFragmentManager = activity.getSupportFragmentManager()) == null)) {
                LuckYouWebDialog.Companion companion2 = LuckYouWebDialog.Companion;
                // The event's URL must not be null; the Kotlin check throws if the event lacks it.
                String rank_list_url = ((AVRoomSkyLightIndexEvent) this.extra).getRank_list_url();
                Intrinsics.checkNotNullExpressionValue(rank_list_url, "event.rank_list_url");
                // The second argument is the page number passed to the web dialog: 1 here, then 2,
                // 3 and 4 for ids 1 to 3.
                BaseDialogFragment dialog = companion2.newInstance(rank_list_url, 1);
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "it1");
                LuckYouWebDialog.Companion companion3 = LuckYouWebDialog.Companion;
                // The tag check uses one shared TAG, so while any of these web dialogs is shown,
                // the others cannot open.
                if (supportFragmentManager.findFragmentByTag(LuckYouWebDialog.TAG) == null) dialog.show(supportFragmentManager, LuckYouWebDialog.TAG);
            }
        } else if (i == 1) {
            ClickTracker.track(view);
            FragmentActivity activity2 = ((LuckYouDialogFragment) this.target).getActivity();
            if (activity2 != null) {
                FragmentManager supportFragmentManager2 = activity2.getSupportFragmentManager();
                if (supportFragmentManager2 != null) {
                    LuckYouWebDialog.Companion companion4 = LuckYouWebDialog.Companion;
                    // Same flow as id 0, using the award record URL and page 2.
                    String award_record_url = ((AVRoomSkyLightIndexEvent) this.extra).getAward_record_url();
                    Intrinsics.checkNotNullExpressionValue(award_record_url, "event.award_record_url");
                    BaseDialogFragment dialog2 = companion4.newInstance(award_record_url, 2);
                    // The dialog is built before the tag check, so when one is already showing,
                    // the new instance is simply dropped.
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager2, "it1");
                    LuckYouWebDialog.Companion companion5 = LuckYouWebDialog.Companion;
                    if (supportFragmentManager2.findFragmentByTag(LuckYouWebDialog.TAG) == null) dialog2.show(supportFragmentManager2, LuckYouWebDialog.TAG);
                }
            }
        } else if (i == 2) {
            ClickTracker.track(view);
            FragmentActivity activity3 = ((LuckYouDialogFragment) this.target).getActivity();
            if (activity3 != null) {
                FragmentManager supportFragmentManager3 = activity3.getSupportFragmentManager();
                if (supportFragmentManager3 != null) {
                    LuckYouWebDialog.Companion companion6 = LuckYouWebDialog.Companion;
                    // Same flow with the award pool URL and page 3.
                    String award_pool_url = ((AVRoomSkyLightIndexEvent) this.extra).getAward_pool_url();
                    Intrinsics.checkNotNullExpressionValue(award_pool_url, "event.award_pool_url");
                    BaseDialogFragment dialog3 = companion6.newInstance(award_pool_url, 3);
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager3, "it1");
                    LuckYouWebDialog.Companion companion7 = LuckYouWebDialog.Companion;
                    if (supportFragmentManager3.findFragmentByTag(LuckYouWebDialog.TAG) == null) dialog3.show(supportFragmentManager3, LuckYouWebDialog.TAG);
                }
            }
        } else if (i == 3) {
            ClickTracker.track(view);
            FragmentActivity activity4 = ((LuckYouDialogFragment) this.target).getActivity();
            if (activity4 != null) {
                FragmentManager supportFragmentManager4 = activity4.getSupportFragmentManager();
                if (supportFragmentManager4 != null) {
                    LuckYouWebDialog.Companion companion8 = LuckYouWebDialog.Companion;
                    // Same flow with the rule URL and page 4.
                    String rule_url = ((AVRoomSkyLightIndexEvent) this.extra).getRule_url();
                    Intrinsics.checkNotNullExpressionValue(rule_url, "event.rule_url");
                    BaseDialogFragment dialog4 = companion8.newInstance(rule_url, 4);
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager4, "it1");
                    LuckYouWebDialog.Companion companion9 = LuckYouWebDialog.Companion;
                    if (supportFragmentManager4.findFragmentByTag(LuckYouWebDialog.TAG) == null) dialog4.show(supportFragmentManager4, LuckYouWebDialog.TAG);
                }
            }
        } else {
            // Any id outside 0 to 3 throws a NullPointerException.
            throw null;
        }
    }
}

/*
 * Click handlers for FamilyMemberListActivity, each recording the click first. Kind 0 posts a
 * ChatAllUserAtEvent and closes the screen when the clicked view's tag allows it. Kind 1 closes
 * the screen, and kind 2 clears the search box.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.core.ToastHelper;
import app.track.ClickTracker;
import app.util.ViewUtils;

import com.obvovik.lanling.R;
import com.obvovik.lanling.event.chat.ChatAllUserAtEvent;
import com.obvovik.lanling.feature.family.activity.FamilyMemberListActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FamilyMemberSearchClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public FamilyMemberSearchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ClickTracker.trackClick(v);
                // The clicked view's Integer tag gates the action, and a missing tag counts as 0.
                // With 0, a toast says today's uses are used up and no event is posted.
                Integer tag = (Integer) ViewUtils.getTag(v);
                if ((tag != null ? tag.intValue() : 0) == 0) {
                    ToastHelper.getInstance().showToast("今日次数已用完", true);
                } else {
                    // The event is posted before finish(), so the event goes out even though this
                    // screen then closes.
                    new ChatAllUserAtEvent().post();
                    ((FamilyMemberListActivity) target).finish();
                }
                break;
            }
            case 1: {
                ClickTracker.trackClick(v);
                ((FamilyMemberListActivity) target).finish();
                break;
            }
            case 2: {
                ClickTracker.trackClick(v);
                ((EditText) ((FamilyMemberListActivity) target).findViewById(R.id.etSearch)).setText("");
                ImageView imgCancel = (ImageView) ((FamilyMemberListActivity) target).findViewById(R.id.imgCancel);
                Intrinsics.checkNotNullExpressionValue(imgCancel, "imgCancel");
                imgCancel.setVisibility(View.GONE);
                break;
            }
            default:
                throw null;
        }
    }
}

/*
 * Click handler for a UserActivity passed as target. Indexes 0 and 1 read the UserHomePageEvent
 * stored as the view's tag data and open the charming-level or generosity-level screen. They do so
 * only when the event's user is the current user. Index 2 finishes the activity. Every path
 * records the click first, and any other index throws.
 */
package unnamed;

import android.view.View;

import app.util.ViewUtils;
import app.track.ClickTracker;
import com.obvovik.base.model.User;
import com.obvovik.lanling.event.user.UserHomePageEvent;
import com.obvovik.lanling.feature.charming.activity.MyCharmingLevelActivity;
import com.obvovik.lanling.feature.generosity.MyGenerosityLevelActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.router.Router;

/**
 * {@link View.OnClickListener} adapter for {@link UserActivity}
 *
 */
public final class UserActivityClickListener implements View.OnClickListener {

    public final int index;
    public final Object target;

    public UserActivityClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        UserHomePageEvent event;
        switch (index) {
            case 0:
                ClickTracker.trackClick(v);
                event = (UserHomePageEvent) ViewUtils.getTagData(v);
                // A missing tag, a missing user or someone else's profile makes the click do
                // nothing beyond tracking.
                if (event != null) {
                    User user = event.getUser();
                    if (user != null && user.isSelf()) {
                        Router.getInstance().openActivityOf((UserActivity) target, MyCharmingLevelActivity.class);
                    }
                }
                break;
            case 1:
                ClickTracker.trackClick(v);
                event = (UserHomePageEvent) ViewUtils.getTagData(v);
                // Same check as index 0, leading to the generosity-level screen instead.
                if (event != null) {
                    User user = event.getUser();
                    if (user != null && user.isSelf()) {
                        Router.getInstance().openActivityOf((UserActivity) target, MyGenerosityLevelActivity.class);
                    }
                }
                break;
            case 2:
                ClickTracker.trackClick(v);
                ((UserActivity) target).finish();
                break;
            default:
                throw null;
        }
    }
}

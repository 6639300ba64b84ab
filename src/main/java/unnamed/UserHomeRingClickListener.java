/*
 * Handles ring clicks on a UserActivity using data from a UserHomePageEvent, and kinds 0 and 1 run
 * identical steps. Each step tracks the click and a family avatar click, then branches on whose
 * page is shown. For another user's page, or when no page user is loaded, it opens the event's
 * router link with openWeb. When the page user is the viewer (isSelf), it shows the change-ring
 * dialog built from the event's official ring picture, both users' avatars and the ring name.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.obvovik.base.model.User;
import com.obvovik.lanling.event.user.UserHomePageEvent;
import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.router.Router;

import app.track.ClickTracker;

public final class UserHomeRingClickListener implements View.OnClickListener {
    // Selects which of the merged listeners this instance acts as.
    public final int kind;
    public final Object activity;
    /**
     * Must be a UserHomePageEvent. It is read only when clicked, so its values at click time are
     * used.
     */
    public final Object event;

    public UserHomeRingClickListener(int kind, Object activity, Object event) {
        this.kind = kind;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ClickTracker.trackClick(view);
                ((UserActivity) this.activity).trackFamilyAvatarClick();
                User user = ((UserActivity) this.activity).getMUser();
                // A null user is treated like someone else's page, so the web link opens rather
                // than the dialog.
                if (user == null || !user.isSelf()) {
                    Router.Companion companion = Router.Companion;
                    Router instance = Router.getInstance();
                    UserActivity routeActivity = (UserActivity) this.activity;
                    String router = ((UserHomePageEvent) this.event).getRouter();
                    instance.openWeb((Context) routeActivity, router);
                    return;
                }
                UserActivity userActivity = (UserActivity) this.activity;
                String officialRingPic = ((UserHomePageEvent) this.event).getOfficialRingPic();
                User manUser = ((UserHomePageEvent) this.event).getManUser();
                // getManUser and getWomanUser are dereferenced directly, so the self-page branch
                // requires both users on the event to be non-null.
                String avatar = manUser.getAvatar();
                User womanUser = ((UserHomePageEvent) this.event).getWomanUser();
                String avatar2 = womanUser.getAvatar();
                String ringName = ((UserHomePageEvent) this.event).getRingName();
                userActivity.showChangeRingDialog(officialRingPic, avatar, avatar2, ringName);
                return;
            case 1:
                ClickTracker.trackClick(view);
                ((UserActivity) this.activity).trackFamilyAvatarClick();
                User user2 = ((UserActivity) this.activity).getMUser();
                if (user2 == null || !user2.isSelf()) {
                    Router.Companion companion2 = Router.Companion;
                    Router instance2 = Router.getInstance();
                    UserActivity routeActivity2 = (UserActivity) this.activity;
                    String router2 = ((UserHomePageEvent) this.event).getRouter();
                    instance2.openWeb((Context) routeActivity2, router2);
                    return;
                }
                UserActivity userActivity2 = (UserActivity) this.activity;
                String officialRingPic2 = ((UserHomePageEvent) this.event).getOfficialRingPic();
                User manUser2 = ((UserHomePageEvent) this.event).getManUser();
                String avatar3 = manUser2.getAvatar();
                User womanUser2 = ((UserHomePageEvent) this.event).getWomanUser();
                String avatar4 = womanUser2.getAvatar();
                String ringName2 = ((UserHomePageEvent) this.event).getRingName();
                userActivity2.showChangeRingDialog(officialRingPic2, avatar3, avatar4, ringName2);
                return;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }
}

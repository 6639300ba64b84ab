/*
 * Click handlers for LiveRoomActivity, each recording the click first. Kind 0 passes the room
 * owner's uid, name and cover to LiveRoomLauncher, using the room info held in the activity's view
 * model. Kind 1 shows the exit dialog. Kind 2 shows the online users dialog for the current live
 * id.
 */
package unnamed;

import android.view.View;

import app.live.room.LiveRoomLauncher;
import app.track.ClickTracker;

import com.obvovik.lanling.event.live.LiveInfo;
import com.obvovik.lanling.event.live.LiveRoomInfo;
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity;
import com.obvovik.lanling.feature.live.fragment.LiveRoomOnlineUsersDialog;

import kotlin.jvm.internal.Intrinsics;

public final class LiveRoomClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public LiveRoomClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ClickTracker.trackClick(v);
                LiveRoomInfo data = ((LiveRoomActivity) target).getViewModel().getRoomInfo().getValue();
                // Every value the launcher needs is checked. If the room info, its LiveInfo, the
                // owner id, the name or the cover URL is null, the click does nothing, for example
                // before any room info has been set.
                if (data != null) {
                    LiveInfo liveInfo = data.getLiveInfo();
                    if (liveInfo != null) {
                        Integer ownerId = liveInfo.getOwnerId();
                        if (ownerId != null) {
                            // The numeric owner id is passed on as a string: owner id 42 becomes
                            // "42".
                            String ownerUid = String.valueOf(ownerId.intValue());
                            if (ownerUid != null) {
                                String name = liveInfo.getName();
                                if (name != null) {
                                    String coverUrl = liveInfo.getCoverUrl();
                                    if (coverUrl != null) {
                                        LiveRoomLauncher launcher = LiveRoomLauncher.INSTANCE;
                                        LiveRoomActivity activity = ((LiveRoomActivity) target);
                                        // The live id, chat session and room type are forwarded
                                        // so the owner's panel acts within this live room.
                                        launcher.enterLiveRoomByUid(activity.getRequestTag(), activity, activity.getLiveId(), activity.getChatSessionId(), ownerUid, coverUrl, name, activity.getRoomType());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                ClickTracker.trackClick(v);
                ((LiveRoomActivity) target).showExitDialog();
                break;
            }
            case 2: {
                ClickTracker.trackClick(v);
                // The dialog is attached to the activity's own fragment manager.
                androidx.fragment.app.FragmentManager supportFragmentManager = ((LiveRoomActivity) target).getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                LiveRoomOnlineUsersDialog.Companion.show(supportFragmentManager, ((LiveRoomActivity) target).getLiveId());
                break;
            }
            default:
                // Any kind other than 0, 1 or 2 throws a NullPointerException.
                throw null;
        }
    }
}

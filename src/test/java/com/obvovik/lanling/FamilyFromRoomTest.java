package com.obvovik.lanling;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import backend.FamilyApi;
import backend.Store;

import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.room.activity.RoomListActivity;
import com.obvovik.lanling.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A visitor in a voice room sees the owner's family on the room's family button, which opens the family's profile. */
@RunWith(RobolectricTestRunner.class)
public class FamilyFromRoomTest extends FamilyTestBase {

    @Test
    public void aVisitorOpensTheRoomOwnersFamilyFromTheRoom() {
        Store.User host = backend.addUser("13900000321", "云舒");
        FamilyApi.addFamily(backend, "13900000321", "星河");
        backend.store().addRoom(host, "云舒的房间", "ROOM_TAG_TALK");
        MainActivity main = mainWithAvatar("13900000322", "Lan");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        while (StartTest.nextStarted(main) != null) {
            // screens started before the room list
        }

        Router.getInstance().openRoomList(main, "main"); // as VoiceRoomTest opens it
        RoomListActivity list = follow(main, RoomListActivity.class);
        View[] item = new View[1];
        waitFor(() -> (item[0] = VoiceRoomTest.findText(list.getWindow().getDecorView(), "云舒的房间")) != null);
        StartTest.aMomentLater();
        while (item[0].getParent() instanceof View && !item[0].hasOnClickListeners()) {
            item[0] = (View) item[0].getParent();
        }
        ScreenText.tapView(item[0]);
        RoomActivity room = follow(list, RoomActivity.class);
        TextView button = room.findViewById(R.id.family_button);
        waitFor(() -> button.isShown() && "星河 > ".contentEquals(button.getText()));

        StartTest.aMomentLater();
        ScreenText.tapView(button);
        FamilyProfileActivity profile = follow(room, FamilyProfileActivity.class);
        waitFor(() -> "星河".contentEquals(((TextView) profile.findViewById(R.id.family_name)).getText())
                && profile.findViewById(R.id.guest_request).isShown());
    }
}

package com.obvovik.lanling;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;

/** While a member is live, the family chat's bar shows her live with its host; a tap on it enters the live. */
public class FamilyLiveBarTest extends FamilyTestBase {

    @Test
    public void theBarShowsAMembersLiveAndEntersIt() {
        backend.store().addLive(backend.addUser("13900000481", "Mei"), "Mei的直播间");
        MainActivity main = mainWithAvatar("13900000482", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000482", "竹林");
        family.members.put(idOf("13900000481"), "member");

        FamilyActivity chat = myFamilyChat(main, "竹林");
        RecyclerView seats = chat.findViewById(R.id.rvLiveSeat);
        waitFor(() -> chat.findViewById(R.id.family_live_room_layout).isShown()
                && ((TextView) chat.findViewById(R.id.tvLiveDesc)).getText().toString().contains("Mei的直播间")
                && seats.getChildCount() == 1);
        StartTest.aMomentLater();
        StartTest.click(R.id.family_live_layout_background);
        MomentsTest.nextStartedOf(LiveRoomAudienceActivity.class, chat);
    }
}

package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import app.buffer.MessagePayload;
import backend.FamilyApi;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obvovik.lanling.feature.family.activity.FamilyMuteMemberActivity;
import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import org.robolectric.annotation.Config;

/** Muting a family member from the member panel of the family chat; the owner's muted list. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyMuteTest extends FamilyTestBase {

    @Test
    public void theOwnerMutesAMemberFromTheChatAndSeesHimInTheMutedList() {
        backend.addUser("13900000571", "Mei");
        MainActivity main = mainWithAvatar("13900000572", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000572", "松涛");
        family.members.put(idOf("13900000571"), "member");
        FamilyActivity chat = myFamilyChat(main, "松涛");
        MessagePayload text = new MessagePayload(1000);
        text.text = "hello family";
        LocalNim.deliverIncoming(LocalNim.customMessage(idOf("13900000571"), family.teamId, SessionTypeEnum.Team, text.toJson().toString()));
        waitFor(() -> ScreenText.describe().contains("hello family"));

        View avatar = chat.findViewById(R.id.chat_message_avatar);
        StartTest.aMomentLater();
        ScreenText.tapView(avatar);
        waitFor(() -> ScreenText.describe().contains("More button"));
        waitFor(() -> app.util.ViewUtils.getTag(ScreenText.roots().get(ScreenText.roots().size() - 1)
                .findViewById(R.id.more_button)) != null); // the panel's answer has bound its more actions
        StartTest.aMomentLater();
        StartTest.click(R.id.more_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // mute
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5); // for ever
        waitFor(() -> family.muted.containsKey(idOf("13900000571")));

        FamilyProfileActivity profile = profileFrom(chat);
        StartTest.aMomentLater();
        ScreenText.tapView(profile.findViewById(R.id.mute_member_list_layout));
        FamilyMuteMemberActivity muted = follow(profile, FamilyMuteMemberActivity.class);
        RecyclerView list = muted.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Mei", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("永久", ((TextView) list.getChildAt(0).findViewById(R.id.time_desc)).getText().toString());
    }
}

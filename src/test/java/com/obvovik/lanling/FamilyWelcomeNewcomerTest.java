package com.obvovik.lanling;

import android.widget.TextView;

import app.font.ApiUrls;
import backend.FamilyApi;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A newcomer's row in the family chat: its 欢迎 sends a welcome that mentions the newcomer, whose @name opens her page. */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as a phone does, so a tap finds the @name where it is drawn
public class FamilyWelcomeNewcomerTest extends FamilyTestBase {

    @Test
    public void aMemberWelcomesANewcomerFromHisRow() throws Exception {
        backend.addUser("13900000601", "Rose");
        MainActivity main = mainWithAvatar("13900000602", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000602", "青竹");
        family.autoProcessApply = true;
        FamilyActivity chat = myFamilyChat(main, "青竹");

        // Rose joins from her app: the server puts her row into the family chat
        assertEquals(200, backend.postAs("13900000601", ApiUrls.FAMILY_APPLY_JOIN_URL, "familyId=" + family.id + "&role=member"));
        waitFor(() -> chat.findViewById(R.id.welcome) != null && chat.findViewById(R.id.welcome).isShown());
        StartTest.aMomentLater();
        StartTest.click(R.id.welcome);

        waitFor(() -> ScreenText.describe().contains("@Rose 欢迎加入青竹"));
        IMMessage sent = LocalNim.messagesOf(family.teamId, SessionTypeEnum.Team).stream()
                .filter(m -> m.getFromAccount().equals(idOf("13900000602"))).findFirst().get();
        String payload = sent.getAttachment().toJson(false);
        assertTrue(payload, payload.contains("欢迎加入青竹") && payload.contains(idOf("13900000601"))); // Rose is mentioned

        StartTest.aMomentLater();
        ScreenText.tapText("@Rose");
        UserActivity page = follow(chat, UserActivity.class); // her page
        waitFor(() -> "Rose".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));
    }
}

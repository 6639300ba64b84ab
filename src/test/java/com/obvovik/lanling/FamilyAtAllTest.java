package com.obvovik.lanling;

import android.widget.EditText;

import backend.FamilyApi;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.family.activity.FamilyMemberListActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** @everyone in the family chat: the owner picks it from the member list ("@"), sends it, and has one less left today. */
public class FamilyAtAllTest extends FamilyTestBase {

    static FamilyMemberListActivity typeAt(FamilyActivity chat, String left) {
        EditText input = chat.findViewById(R.id.edit_text);
        input.append("@");
        input.setSelection(input.length());
        FamilyMemberListActivity members = follow(chat, FamilyMemberListActivity.class);
        waitFor(() -> ScreenText.describe().contains("今日剩余 " + left + " 次"));
        return members;
    }

    @Test
    public void theOwnerMentionsEveryoneOnceOfThreeADay() {
        MainActivity main = mainWithAvatar("13900000341", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000341", "兰陵");
        FamilyActivity chat = myFamilyChat(main, "兰陵");

        FamilyMemberListActivity members = typeAt(chat, "3");
        StartTest.aMomentLater();
        StartTest.click(R.id.llAtAllUser);
        waitFor(() -> members.isFinishing()
                && ((EditText) chat.findViewById(R.id.edit_text)).getText().toString().contains("@全体成员"));
        ((EditText) chat.findViewById(R.id.edit_text)).append(" 今晚开会");
        StartTest.aMomentLater();
        StartTest.click(R.id.send);
        waitFor(() -> LocalNim.messagesOf(family.teamId, SessionTypeEnum.Team).size() == 1);
        assertTrue(LocalNim.messagesOf(family.teamId, SessionTypeEnum.Team).get(0).getAttachment().toJson(false).contains("\"mentionAll\":true"));

        typeAt(chat, "2");
    }
}

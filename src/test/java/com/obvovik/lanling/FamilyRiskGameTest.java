package com.obvovik.lanling;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.font.ApiUrls;
import app.message.summary.GameRiskDialog;
import backend.FamilyApi;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import in.srain.cube.request.JsonData;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A member's game invite in the family chat: tapping its message opens the game's dialog, where it is accepted. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyRiskGameTest extends FamilyTestBase {

    @Test
    public void aMembersGameMessageOpensTheGame() throws Exception {
        backend.addUser("13900000631", "Rose");
        MainActivity main = mainWithAvatar("13900000632", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000632", "银杏");
        family.members.put(idOf("13900000631"), "member");
        FamilyActivity chat = myFamilyChat(main, "银杏");

        // Rose's app invites Lan and sends the game message to the family chat
        String gameId = JsonData.create(backend.requestAs("13900000631", ApiUrls.SEND_GAME_RISK_INVITE,
                "toUid=" + idOf("13900000632"))).optJson("data").optString("truthRiskId");
        LocalNim.deliverIncoming(LocalNim.customMessage(idOf("13900000631"), family.teamId, SessionTypeEnum.Team,
                "{\"type\":1009,\"attrs\":{\"gameId\":\"" + gameId + "\"}}"));
        waitFor(() -> chat.findViewById(R.id.chat_message_game_layout) != null && chat.findViewById(R.id.chat_message_game_layout).isShown());
        StartTest.aMomentLater();
        ScreenText.tapView(chat.findViewById(R.id.chat_message_game_layout));

        waitFor(() -> button(chat) != null && "接受挑战".contentEquals(button(chat).getText()) && button(chat).isEnabled());
        StartTest.aMomentLater();
        StartTest.click(R.id.button);
        waitFor(() -> Integer.valueOf(2).equals(backend.store().gameRisks.get(gameId).get("gameProcess")));
    }

    /** The risk game dialog's button while the dialog is on screen, else null. */
    private static Button button(FamilyActivity chat) {
        Fragment dialog = chat.getSupportFragmentManager().findFragmentByTag(GameRiskDialog.TAG);
        View view = dialog == null ? null : dialog.getView();
        return view == null || !view.isShown() ? null : view.findViewById(R.id.button);
    }
}

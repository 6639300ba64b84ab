package com.obvovik.lanling;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.FamilyApi;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The family chat's sticker search: a found sticker tapped is sent, and the input is cleared. */
@Config(qualifiers = "w411dp-h891dp")
public class FamilyStickerSearchTest extends FamilyTestBase {

    @Test
    public void aTappedStickerIsSentToTheFamilyChat() {
        MainActivity main = mainWithAvatar("13900000622", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000622", "红杉");
        FamilyActivity chat = myFamilyChat(main, "红杉");

        StartTest.aMomentLater();
        StartTest.click(R.id.gif); // sticker search on
        ((EditText) chat.findViewById(R.id.edit_text)).setText("晚安");
        ChatTest.waitLong(() -> stickers(chat).findViewById(R.id.chat_search_sticker) != null
                && ScreenText.tappable(stickers(chat).findViewById(R.id.chat_search_sticker)));
        StartTest.aMomentLater();
        ScreenText.tapView(stickers(chat).findViewById(R.id.chat_search_sticker));

        waitFor(() -> LocalNim.messagesOf(family.teamId, SessionTypeEnum.Team).size() == 1);
        String payload = LocalNim.messagesOf(family.teamId, SessionTypeEnum.Team).get(0).getAttachment().toJson(false);
        assertTrue(payload, payload.contains("\"type\":1007"));
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_text)).getText().toString());
        assertFalse(stickers(chat).isShown());
    }

    /** The strip of the stickers found, as the screen holds it now. */
    private static RecyclerView stickers(FamilyActivity chat) {
        return chat.findViewById(R.id.chat_search_sticker_recycler_view);
    }
}

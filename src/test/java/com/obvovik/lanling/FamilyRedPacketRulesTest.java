package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import family.redpacket.dialog.RedPacketOpenDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** What a family red packet tapped in the chat shows once it's grabbed: its details; once all taken: that. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRedPacketRulesTest extends FamilyTestBase {

    @Test
    public void aGrabbedPacketShowsItsDetailsAndAPacketAllTakenSaysSo() throws Exception {
        backend.addUser("13900000381", "Rose");
        backend.addUser("13900000382", "Tom");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000381", "秋水");
        MainActivity main = mainWithAvatar("13900000383", "Lan");
        family.members.put(idOf("13900000382"), "member");
        family.members.put(idOf("13900000383"), "member");
        FamilyActivity chat = myFamilyChat(main, "秋水");

        // one share, taken by Tom's app first: opening it says it's all taken, and gives nothing
        FamilyApi.RedPacket one = FamilyRedPacketOpenTest.sendFrom("13900000381", family, 50, 1, "手慢无");
        assertEquals(200, backend.postAs("13900000382", ApiUrls.OPEN_RED_PACKET_URL, "redPacketId=" + one.id + "&from=family"));
        FamilyRedPacketOpenTest.tapPacket(chat, "手慢无");
        FamilyRedPacketOpenTest.openIt(chat);
        waitFor(() -> ScreenText.describe().contains("红包已被抢完"));
        assertFalse(one.grabs.containsKey(idOf("13900000383")));
        assertEquals(0, backend.store().userByPhone("13900000383").coins);

        // a packet Lan grabbed: tapped again, its details (who took how much) instead of the open button
        FamilyApi.RedPacket two = FamilyRedPacketOpenTest.sendFrom("13900000381", family, 90, 3, "见者有份");
        FamilyRedPacketOpenTest.tapPacket(chat, "见者有份");
        FamilyRedPacketOpenTest.openIt(chat);
        waitFor(() -> Long.valueOf(30).equals(two.grabs.get(idOf("13900000383"))));
        chat.getSupportFragmentManager().executePendingTransactions();
        ((androidx.fragment.app.DialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag(RedPacketOpenDialogFragment.Companion.getTAG())).dismiss();
        FamilyRedPacketOpenTest.tapPacket(chat, "见者有份");
        waitFor(() -> ScreenText.describe().contains("已领取1/3个，共30/90金币"));
    }
}

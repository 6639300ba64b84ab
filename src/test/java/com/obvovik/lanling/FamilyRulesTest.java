package com.obvovik.lanling;

import android.widget.EditText;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyProfileEditActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import family.redpacket.dialog.RedPacketSendDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The checks creating a family and sending a red packet rest on: the create form's empty name, the
 * server's refusal of a second family, the red-packet form's limits and a balance too small for the packet.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyRulesTest extends FamilyTestBase {

    @Test
    public void aFamilyFormWithoutANameAndASecondFamilyAreRefusedAndRedPacketsKeepToTheirLimits() {
        MainActivity main = mainWithAvatar("13900000321", "Lan");
        app.family.dialog.MainFamilyFragment home = familyHomeOn(main);
        StartTest.aMomentLater();
        StartTest.click(R.id.create_family);
        FamilyProfileEditActivity form = follow(main, FamilyProfileEditActivity.class);
        StartTest.aMomentLater();
        StartTest.click(R.id.submit_button); // no name typed
        assertEquals(form.getString(R.string.family_create_empty_info_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store().families.isEmpty());

        // once in a family, the create button gives the server's reason and no form
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000321", "已有家族");
        form.finish();
        StartTest.aMomentLater();
        StartTest.click(R.id.create_family);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("已有家族"));
        assertNull(StartTest.nextStarted(main));

        // the red-packet form: its limits, then a balance too small for the packet (the family home, put over the main
        // screen by familyHomeOn, is left for the Mine tab under it)
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        RedPacketSendDialogFragment packet = FamilyRedPacketTest.sendForm(myFamilyChat(main, "已有家族"));
        EditText coins = packet.requireView().findViewById(R.id.coin_amount_edit_text);
        EditText passwordCoins = packet.requireView().findViewById(R.id.coin_amount_edit_text_pass);
        EditText shares = packet.requireView().findViewById(R.id.amount_edit_text);
        Object[][] cases = {
                {"", "", "2", "请设置相关红包数额~"},
                {"10", "200", "2", "一次只允许发送一个红包~"},
                {"", "50", "2", "请设置合适口令红包数额~"},
                {"10", "", "6", "红包最多可分5份~"},
                {"99999", "", "2", "单个红包数额不能超过99999"},
        };
        for (Object[] c : cases) {
            coins.setText((String) c[0]);
            passwordCoins.setText((String) c[1]);
            shares.setText((String) c[2]);
            StartTest.aMomentLater();
            ScreenText.tapView(packet.requireView().findViewById(R.id.send_button));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        coins.setText("10");
        passwordCoins.setText("");
        shares.setText("2");
        StartTest.aMomentLater();
        ScreenText.tapView(packet.requireView().findViewById(R.id.send_button));
        waitFor(() -> backend.calls().contains("/api/send/red/packet")
                && packet.requireView().findViewById(R.id.send_button).isEnabled()); // refused: the form stays for another try
        assertTrue(packet.isAdded());
        assertTrue(backend.store().redPackets.isEmpty());
        assertEquals(family.id, backend.store().families.keySet().iterator().next());
        StartTest.aMomentLater();
        StartTest.click(R.id.root_bg); // the dimmed rest of the window closes the form
        waitFor(() -> !packet.isAdded());
    }
}

package com.obvovik.lanling;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import backend.FamilyApi;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import family.redpacket.dialog.RedPacketSendDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Family red packets: sending one from the family chat. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRedPacketTest extends FamilyTestBase {

    static RedPacketSendDialogFragment sendForm(FamilyActivity chat) {
        StartTest.aMomentLater();
        StartTest.click(R.id.red_packet);
        RedPacketSendDialogFragment form = (RedPacketSendDialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag(RedPacketSendDialogFragment.Companion.getTAG());
        waitFor(() -> "恭喜发财，大吉大利".contentEquals(((EditText) form.requireView().findViewById(R.id.title_edit_text)).getHint()));
        return form;
    }

    @Test
    public void aMemberSendsARedPacketToTheFamilyFromTheChat() {
        MainActivity main = mainWithAvatar("13900000311", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000311", "红枫");
        backend.adminCreditCoins("13900000311", 500);
        RedPacketSendDialogFragment form = sendForm(myFamilyChat(main, "红枫"));
        // the form on its own background, the rest of the window drawn dimmed
        assertNotNull(form.requireView().getBackground());
        assertNotNull(form.requireView().findViewById(R.id.root_bg).getBackground());

        ((EditText) form.requireView().findViewById(R.id.coin_amount_edit_text)).setText("200");
        ((EditText) form.requireView().findViewById(R.id.amount_edit_text)).setText("3");
        StartTest.aMomentLater();
        ScreenText.tapView(form.requireView().findViewById(R.id.send_button));

        waitFor(() -> !backend.store().redPackets.isEmpty());
        FamilyApi.RedPacket packet = backend.store().redPackets.values().iterator().next();
        assertEquals(family.id, packet.familyId);
        assertEquals(200, packet.coins);
        assertEquals("恭喜发财，大吉大利", packet.title); // the title left empty takes the prompt
        assertEquals(java.util.Arrays.asList(68L, 66L, 66L), packet.shares);
        assertEquals(300, backend.store().userByPhone("13900000311").coins);
        waitFor(() -> !form.isAdded());
    }
}

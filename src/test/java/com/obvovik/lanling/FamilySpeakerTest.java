package com.obvovik.lanling;

import android.widget.EditText;

import backend.FamilyApi;

import com.obvovik.base.remoteconfig.RemoteConfigClient;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import family.speaker.SpeakerBottomDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A family speaker (broadcast) sent from the family chat, at the price the remote config shows; its card then shows in the chat. */
@RunWith(RobolectricTestRunner.class)
public class FamilySpeakerTest extends FamilyTestBase {

    @Test
    public void aMemberPaysForAFamilySpeakerFromTheChat() {
        backend.putRemoteConfig("familySpeakerConfig", "{\"worldSpeaker\":{\"price\":\"50\",\"originPrice\":\"80\"},"
                + "\"familySpeaker\":{\"price\":\"20\",\"originPrice\":\"30\"}}");
        MainActivity main = mainWithAvatar("13900000361", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000361", "长风");
        backend.adminCreditCoins("13900000361", 100);
        FamilyActivity chat = myFamilyChat(main, "长风");
        // the sheet reads its prices from the remote configs once, when it opens: they come after the login
        waitFor(() -> RemoteConfigClient.getInstance().getConfig().getJson().has("familySpeakerConfig"));

        StartTest.aMomentLater();
        StartTest.click(R.id.speaker_button);
        SpeakerBottomDialogFragment speaker = (SpeakerBottomDialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag(SpeakerBottomDialogFragment.TAG);
        waitFor(() -> speaker.isResumed() && ScreenText.describe().contains("Chat speaker price desc: 50"));
        StartTest.aMomentLater();
        ScreenText.tapView(speaker.requireView().findViewById(R.id.family_speaker));
        assertTrue(ScreenText.describe().contains("Chat speaker price desc: 20"));
        ((EditText) speaker.requireView().findViewById(R.id.edit_text)).setText("今晚八点家族房见");
        StartTest.aMomentLater();
        ScreenText.tapView(speaker.requireView().findViewById(R.id.send_button));

        waitFor(() -> !family.speakers.isEmpty());
        assertEquals("今晚八点家族房见", family.speakers.get(0).get("content"));
        assertEquals("familySpeaker", family.speakers.get(0).get("type"));
        assertEquals(80, backend.store().userByPhone("13900000361").coins);
        waitFor(() -> "Family speaker success toast".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // the server sends it to the family's members (FAMILY_SPEAKER): its card shows the sender's words
        android.view.View card = chat.findViewById(R.id.chat_speaker_layout);
        waitFor(() -> card.isShown() && "今晚八点家族房见".contentEquals(
                ((android.widget.TextView) card.findViewById(R.id.message_text_view)).getText()));
        // it shows in the chat's window, not below it at the foot of the chat's scrolling column
        StartTest.aMomentLater();
        android.graphics.Rect at = new android.graphics.Rect();
        int[] xy = new int[2];
        card.getLocationInWindow(xy);
        assertTrue("card at " + java.util.Arrays.toString(xy) + ", " + card.getWidth() + "x" + card.getHeight() + " px",
                card.isShown() && card.getGlobalVisibleRect(at) && at.top >= 0 && at.bottom <= card.getRootView().getHeight()
                && at.height() == card.getHeight());
    }
}

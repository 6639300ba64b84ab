package com.obvovik.lanling;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import app.family.dialog.MainFamilyFragment;
import app.ui.common.UserSession;
import backend.FamilyApi;
import backend.LocalBackend;

import com.netease.nimlib.local.LocalNim;
import com.obvovik.lanling.app.AppHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.family.activity.FamilyAnnouncementEditActivity;
import com.obvovik.lanling.feature.family.activity.FamilyApplyJoinListActivity;
import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity;
import com.obvovik.lanling.feature.family.activity.FamilyProfileEditActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family group chat. */
@RunWith(RobolectricTestRunner.class)
public class FamilyChatTest extends FamilyTestBase {

    @Test
    public void aMemberSendsATextToTheFamilyGroupChat() {
        MainActivity main = mainWithAvatar("13900000302", "Lan");
        FamilyApi.addFamily(backend, "13900000302", "兰陵");
        FamilyApi.Family family = backend.store().families.values().stream().filter(f -> f.name.equals("兰陵")).findFirst().get();
        backend.latencyMs = 300; // a phone's network: the chat opens before the family's conversation comes from the server
        FamilyActivity chat = myFamilyChat(main, "兰陵");
        backend.latencyMs = 0;
        // its title lies on the bar the chat colours (the title white on it), and the GIF toggle shows a picture
        android.view.View bar = chat.findViewById(R.id.toolbar);
        waitFor(() -> bar.getBackground() instanceof android.graphics.drawable.ColorDrawable);
        assertSame(bar, chat.findViewById(R.id.toolbar_title).getParent());
        assertEquals(chat.getColor(R.color.colorPrimary), ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
        assertNotNull(((android.widget.ImageView) chat.findViewById(R.id.gif)).getDrawable());

        ((EditText) chat.findViewById(R.id.edit_text)).setText("大家好");
        StartTest.aMomentLater();
        StartTest.click(R.id.send);
        waitFor(() -> LocalNim.messagesOf(family.teamId, SessionTypeEnum.Team).size() == 1);
        IMMessage sent = LocalNim.messagesOf(family.teamId, SessionTypeEnum.Team).get(0);
        assertEquals(idOf("13900000302"), sent.getFromAccount());
        assertTrue(sent.getAttachment().toJson(false), sent.getAttachment().toJson(false).contains("大家好"));
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_text)).getText().toString());
        waitFor(() -> ScreenText.describe().contains("大家好")); // the sent text in the chat's message list
    }

    @Test
    public void aMemberSignedInAgainSendsToTheFamilyGroupChat() {
        MainActivity main = mainWithAvatar("13900000303", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000303", "兰亭");
        myFamilyChat(main, "兰亭");
        logOut(); // the family chat stays on the phone and is read back from there at the next sign-in
        FamilyActivity chat = myFamilyChat(mainWithAvatar("13900000303", "Lan"), "兰亭");

        ((EditText) chat.findViewById(R.id.edit_text)).setText("又见面了");
        StartTest.aMomentLater();
        StartTest.click(R.id.send);
        waitFor(() -> LocalNim.messagesOf(family.teamId, SessionTypeEnum.Team).size() == 1);
    }
}

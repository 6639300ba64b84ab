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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a family from the family home. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCreateTest extends FamilyTestBase {

    @Test
    public void aUserCreatesAFamilyFromTheFamilyHomeAndItsChatOpens() {
        MainActivity main = mainWithAvatar("13900000301", "Lan");
        FamilyApi.Family family = createFamily(main, "兰陵家族");

        String me = backend.store().userByPhone("13900000301").id;
        assertEquals("owner", family.roleOf(me));
        assertEquals(backend.baseUrl() + "static/13900000301.png", family.icon);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = StartTest.nextStarted(main)) != null);
        Intent chat = next[0];
        assertEquals(FamilyActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(family.chatId, chat.getStringExtra("chat_id"));
        assertEquals(family.id, chat.getStringExtra("family_id"));
    }
}

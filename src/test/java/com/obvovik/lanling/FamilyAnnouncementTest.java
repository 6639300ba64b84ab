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

/** The family's announcement. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAnnouncementTest extends FamilyTestBase {

    @Test
    public void theOwnerEditsTheAnnouncement() {
        MainActivity main = mainWithAvatar("13900000307", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000307", "云上");

        FamilyProfileActivity profile = profileFrom(myFamilyChat(main, "云上"));
        StartTest.aMomentLater();
        StartTest.click(R.id.toolbar_more);
        AlertDialog manage = shownAlert();
        manage.getListView().performItemClick(manage.getListView().getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        FamilyProfileEditActivity edit = follow(profile, FamilyProfileEditActivity.class);

        StartTest.aMomentLater();
        StartTest.click(R.id.announcement_layout);
        FamilyAnnouncementEditActivity announcement = follow(edit, FamilyAnnouncementEditActivity.class);
        ((EditText) announcement.findViewById(R.id.edit_text)).setText("每晚九点语音房见");
        StartTest.aMomentLater();
        StartTest.click(R.id.button);
        assertTrue(announcement.isFinishing());

        StartTest.aMomentLater();
        ScreenText.tapView(edit.findViewById(R.id.submit_button));
        waitFor(() -> "每晚九点语音房见".equals(family.announcement));
        waitFor(() -> "每晚九点语音房见".equals(((TextView) profile.findViewById(R.id.family_announcement)).getText().toString()));
    }

    @Test
    public void aCoOwnerHasTheManageMenuToo() {
        backend.addUser("13900000316", "Mei");
        MainActivity main = mainWithAvatar("13900000317", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000316", "雾里");
        family.members.put(idOf("13900000317"), "co_owner");

        FamilyProfileActivity profile = profileFrom(myFamilyChat(main, "雾里"));
        waitFor(() -> app.util.ViewUtils.getViewTag(profile.findViewById(R.id.toolbar_more)) != null);
        assertTrue(profile.findViewById(R.id.toolbar_more).isShown());
    }
}

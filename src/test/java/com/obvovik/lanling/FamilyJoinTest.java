package com.obvovik.lanling;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

/** A family's profile: joining and leaving. */
@RunWith(RobolectricTestRunner.class)
public class FamilyJoinTest extends FamilyTestBase {

    @Test
    public void aVisitorOpensAFamilysProfileJoinsAndLeaves() {
        backend.addUser("13900000303", "族长");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000303", "星河");
        family.autoProcessApply = true;
        MainActivity main = mainWithAvatar("13900000304", "Lan");
        String me = idOf("13900000304");

        // the family list of the family home: tapping a family visits its chat as a guest
        MainFamilyFragment home = familyHomeOn(main);
        waitFor(() -> ScreenText.describe().contains("星河"));
        StartTest.aMomentLater();
        tapRowOf(home, "星河");
        FamilyActivity chat = follow(main, FamilyActivity.class);
        assertEquals("guest", family.roleOf(me));

        FamilyProfileActivity profile = profileFrom(chat);
        assertEquals("星河", ((TextView) profile.findViewById(R.id.family_name)).getText().toString());
        assertTrue(profile.findViewById(R.id.guest_request).isShown());

        StartTest.aMomentLater();
        StartTest.click(R.id.guest_request);
        waitFor(() -> "member".equals(family.roleOf(me)));
        waitFor(() -> profile.findViewById(R.id.member_go_chat).isShown());
        assertEquals("加入家族成功", ShadowToast.getTextOfLatestToast());

        StartTest.aMomentLater();
        StartTest.click(R.id.leave_layout);
        waitFor(() -> !family.members.containsKey(me));
        waitFor(() -> profile.findViewById(R.id.guest_request).isShown());
    }

    /** Taps the row of the family list (the family home's first tab) that shows this family. */
    static void tapRowOf(MainFamilyFragment home, String name) {
        RecyclerView list = home.getChildFragmentManager().getFragments().get(0).requireView()
                .findViewById(R.id.hot_family_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.family_name)).getText())) {
                ScreenText.tapView(row);
                return;
            }
        }
        throw new AssertionError("no row of " + name + "\n" + ScreenText.describe());
    }
}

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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applications to join a family. */
@RunWith(RobolectricTestRunner.class)
public class FamilyApplicationsTest extends FamilyTestBase {

    @Test
    public void theOwnerApprovesAnApplicationToJoin() {
        backend.addUser("13900000305", "小周");
        String applicant = idOf("13900000305");
        MainActivity main = mainWithAvatar("13900000306", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000306", "青岚");
        family.applications.put(applicant, "examining"); // 小周 applied earlier

        FamilyProfileActivity profile = profileFrom(myFamilyChat(main, "青岚"));
        StartTest.aMomentLater();
        StartTest.click(R.id.approval_layout);
        FamilyApplyJoinListActivity applications = follow(profile, FamilyApplyJoinListActivity.class);
        waitFor(() -> ScreenText.describe().contains("小周"));
        StartTest.aMomentLater();
        StartTest.click(R.id.agree);

        waitFor(() -> "member".equals(family.roleOf(applicant)) && "agree".equals(family.applications.get(applicant)));
        waitFor(() -> !applications.findViewById(R.id.agree).isShown() && ScreenText.describe().contains("已处理"));
    }
}

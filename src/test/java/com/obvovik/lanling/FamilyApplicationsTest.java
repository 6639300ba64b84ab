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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applications to join a family. */
@RunWith(RobolectricTestRunner.class)
public class FamilyApplicationsTest extends FamilyTestBase {

    @Test
    public void theOwnerApprovesAnApplicationToJoin() {
        backend.addUser("13900000305", "小周");
        String applicant = idOf("13900000305");
        backend.addUser("13900000307", "小吴");
        String joinedElsewhere = idOf("13900000307");
        backend.addUser("13900000308", "老王");
        MainActivity main = mainWithAvatar("13900000306", "Lan");
        FamilyApi.Family family = FamilyApi.addFamily(backend, "13900000306", "青岚");
        family.applications.put(applicant, "examining"); // 小周 applied earlier
        family.applications.put(joinedElsewhere, "examining"); // so did 小吴, who then joined 远山
        synchronized (backend.store()) {
            FamilyApi.addFamily(backend, "13900000308", "远山").members.put(joinedElsewhere, "member");
        }

        FamilyProfileActivity profile = profileFrom(myFamilyChat(main, "青岚"));
        StartTest.aMomentLater();
        StartTest.click(R.id.approval_layout);
        FamilyApplyJoinListActivity applications = follow(profile, FamilyApplyJoinListActivity.class);
        waitFor(() -> ScreenText.describe().contains("小周") && ScreenText.describe().contains("小吴"));
        assertFalse(ScreenText.describe().contains("Status")); // pending rows show their buttons only
        StartTest.aMomentLater();
        ScreenText.tapView(rowOf(applications, "小吴").findViewById(R.id.agree));
        waitFor(() -> "对方已加入其他家族".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !rowOf(applications, "小吴").findViewById(R.id.agree).isShown()
                && ChatTest.shows(rowOf(applications, "小吴"), "已忽略"));

        StartTest.aMomentLater();
        ScreenText.tapView(rowOf(applications, "小周").findViewById(R.id.agree));
        waitFor(() -> "member".equals(family.roleOf(applicant)) && "agree".equals(family.applications.get(applicant)));
        waitFor(() -> !applications.findViewById(R.id.agree).isShown() && ScreenText.describe().contains("已处理"));
    }

    /** The row of the applications list that shows this name. */
    private static View rowOf(FamilyApplyJoinListActivity applications, String name) {
        RecyclerView list = applications.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ChatTest.shows(list.getChildAt(i), name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row of " + name + "\n" + ScreenText.describe());
    }
}

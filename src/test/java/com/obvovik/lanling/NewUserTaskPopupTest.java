package com.obvovik.lanling;

import android.Manifest;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-user task popups that a NEW_USER_TASK_POP push opens: a new girl's steps, then the withdrawal progress,
 * whose button starts her real-name check. */
@RunWith(RobolectricTestRunner.class)
public class NewUserTaskPopupTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new LocalBackend().start(0).pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void grantPhoneState() {
        StartTest.grantPhoneStateOnDevice();
    }

    private static void push(String id, String popUps) {
        LocalNim.deliverBroadcast(new BroadcastMessage(Long.parseLong(id), "server", System.currentTimeMillis(),
                "{\"type\":\"serverPush\",\"data\":{\"eventList\":[{\"id\":\"ev-task-" + id + "\",\"key\":\"NEW_USER_TASK_POP\","
                        + "\"needReceipt\":true,\"popUps\":\"" + popUps + "\"}]}}"));
    }

    private static String shown(MainActivity main, String tag, int id) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getView() != null ? ((TextView) dialog.requireView().findViewById(id)).getText().toString() : "";
    }

    @Test
    public void aNewGirlSeesHerStepsAndThenHerWithdrawalProgress() {
        MainActivity main = StartTest.mainAs(backend, "13900000531", "Xia");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        ChatTest.waitLong(() -> ScreenText.describe().contains("Check in days desc"));
        StartTest.aMomentLater();
        StartTest.click(R.id.close); // the daily check-in dialog comes first (coming later, it covered the steps)
        StartTest.aMomentLater();

        push("1", "new_girl_mission");
        ChatTest.waitLong(() -> shown(main, "NewUserTaskGiftDialog", R.id.tvBtn).equals("下一步：上传头像"));
        RecyclerView steps = main.getSupportFragmentManager().findFragmentByTag("NewUserTaskGiftDialog").requireView().findViewById(R.id.ivTaskList);
        StartTest.waitFor(() -> steps.getAdapter().getItemCount() == 5);
        StartTest.aMomentLater();
        StartTest.click(R.id.close);
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("NewUserTaskGiftDialog") == null);

        Store.User xia = backend.store().userByPhone("13900000531");
        synchronized (backend.store()) {
            xia.extra.put("verify", "success"); // her face check passed; her real name is not verified yet
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        push("2", "withdrawal_progress");
        ChatTest.waitLong(() -> shown(main, "NewUserWithdrawalTaskDialog", R.id.tvProgressTitle).equals("0/1000 积分"));
        StartTest.waitFor(() -> shown(main, "NewUserWithdrawalTaskDialog", R.id.tvOneTask).equals("完成真人认证"));

        // the button's real-name step: the check (RealIdentity) answers "not verified" and the dialog closes
        StartTest.aMomentLater();
        StartTest.click(R.id.tvBtn);
        StartTest.waitFor(() -> ShadowToast.showedToast("not verified"));
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("NewUserWithdrawalTaskDialog") == null);
        synchronized (backend.store()) {
            assertTrue(xia.extra.containsKey("fullVerify.token"));
            assertNotEquals("success", xia.extra.get("fullVerify"));
        }
    }
}

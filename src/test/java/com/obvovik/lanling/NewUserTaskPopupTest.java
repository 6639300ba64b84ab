package com.obvovik.lanling;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;
import backend.Store;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.register.activity.RegisterActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-user task popups that the server's NEW_USER_TASK_POP pushes open for a woman new to the app: her steps
 * when she reaches her home, then her withdrawal progress when she earned her first points, whose button starts her
 * real-name check. */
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

    private static String shown(MainActivity main, String tag, int id) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getView() != null ? ((TextView) dialog.requireView().findViewById(id)).getText().toString() : "";
    }

    /** Taps the close button of the dialog of this tag, once it shows. */
    private static void close(MainActivity main, String tag) {
        ChatTest.waitLong(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        StartTest.aMomentLater();
        ScreenText.tapView(main.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.close));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewGirlSeesHerStepsAndThenHerWithdrawalProgress() throws Exception {
        String phone = "13900000531";
        RegisterActivity register = AccountTest.registerFor(backend, phone);
        AccountTest.answerLocation(register, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AccountTest.submitFirstPage(register, "Xia")).setup().get();
        Store.User xia = backend.store().userByPhone(phone);

        // her home asks for its dialogs; the server's push of her steps reaches her app
        // (her avatar is up: the register page gave her one)
        ChatTest.waitLong(() -> shown(main, "NewUserTaskGiftDialog", R.id.tvBtn).equals("下一步：真人认证"));
        RecyclerView steps = main.getSupportFragmentManager().findFragmentByTag("NewUserTaskGiftDialog").requireView().findViewById(R.id.ivTaskList);
        StartTest.waitFor(() -> steps.getAdapter().getItemCount() == 5);
        close(main, "CheckInDialogFragment"); // the daily check-in dialog, shown with the steps
        close(main, "NewUserTaskGiftDialog");
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("NewUserTaskGiftDialog") == null);
        StartTest.waitFor(() -> xia.pushReceipts.contains("new-girl-mission-" + xia.id));

        synchronized (backend.store()) {
            xia.extra.put("verify", "success"); // her face check passed; her real name is not verified yet
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // a man's gifts earn her her first points: the server pushes her withdrawal progress
        backend.addUser("13900000532", "Lan").sex = "MAN";
        backend.adminCreditCoins("13900000532", 1000);
        assertEquals(200, backend.giftFrom("13900000532", xia.id, "gift_rose", 1000));
        ChatTest.waitLong(() -> shown(main, "NewUserWithdrawalTaskDialog", R.id.tvProgressTitle).equals("1000/1000 积分"));
        StartTest.waitFor(() -> shown(main, "NewUserWithdrawalTaskDialog", R.id.tvOneTask).equals("积分满1000"));
        assertEquals("完成实名认证", shown(main, "NewUserWithdrawalTaskDialog", R.id.tvTwoTask));
        assertEquals("下一步：完成实名认证", shown(main, "NewUserWithdrawalTaskDialog", R.id.tvBtn));
        // each step's icon shows its state, fetched from the backend: the open real-name step's, then the done points
        // step's (the test's windows report no window visibility, so each icon's drawable is shown as a visible window shows it)
        android.view.View withdrawal = main.getSupportFragmentManager().findFragmentByTag("NewUserWithdrawalTaskDialog").requireView();
        ((SimpleDraweeView) withdrawal.findViewById(R.id.ivTwoTask)).getTopLevelDrawable().setVisible(true, false);
        ChatTest.waitLong(() -> backend.calls().contains("/static/withdrawal/open.png"));
        assertFalse(backend.calls().contains("/static/withdrawal/done.png"));
        ((SimpleDraweeView) withdrawal.findViewById(R.id.ivOneTask)).getTopLevelDrawable().setVisible(true, false);
        ChatTest.waitLong(() -> backend.calls().contains("/static/withdrawal/done.png"));

        // the button's step, the real-name check: the check (RealIdentity) answers "not verified" and the dialog closes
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

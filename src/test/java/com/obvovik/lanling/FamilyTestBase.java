package com.obvovik.lanling;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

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

/**
 * Families, from the main screen: the family home, the family's group chat and its profile. Each
 * job's test is a class of its own (a fresh app process): the app's session and screens outlive a
 * test within one process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FamilyTestBase {
    static LocalBackend backend;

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

    /**
     * The screens a test opened. The app's session and screens outlive a test in its JVM: after a
     * test they are closed (newest first) and the user logs out (the app's logout clean-up).
     */
    static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @After
    public void logOut() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        AppHelper.afterLogout(UserSession.getInstance().userId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A registered user with a profile picture (the family form starts from it) logs in from the start. */
    static MainActivity mainWithAvatar(String phone, String name) {
        backend.addUser(phone, name).avatar = backend.baseUrl() + "static/" + phone + ".png";
        try {
            return StartTest.mainAs(backend, phone, name);
        } catch (AssertionError e) {
            throw new AssertionError("login timed out; screen:\n" + ScreenText.describe() + "\ncalls: " + backend.calls(), e);
        }
    }

    /**
     * The family home (MainFamilyFragment: family lists, my-family card, create button) is not one
     * of the main screen's tabs today (the main screen's restore code still looks for it); it is put
     * on the main screen here.
     */
    static MainFamilyFragment familyHomeOn(MainActivity main) {
        while (StartTest.nextStarted(main) != null) {
            // screens started before (login's own start of main)
        }
        MainFamilyFragment home = new MainFamilyFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = StartTest.nextStarted(from)) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, next[0]).setup();
        opened.add(controller);
        T activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** From the family home: create button, permission check, the form, confirm; gives the family. */
    static FamilyApi.Family createFamily(MainActivity main, String familyName) {
        familyHomeOn(main);
        StartTest.aMomentLater();
        StartTest.click(R.id.create_family);
        FamilyProfileEditActivity form = follow(main, FamilyProfileEditActivity.class);

        ((EditText) form.findViewById(R.id.edit_text)).setText(familyName);
        StartTest.aMomentLater();
        StartTest.click(R.id.submit_button);
        AlertDialog confirm = shownAlert();
        ScreenText.tapView(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> !backend.store().families.isEmpty()
                && backend.store().families.values().stream().anyMatch(f -> f.name.equals(familyName)));
        return backend.store().families.values().stream().filter(f -> f.name.equals(familyName)).findFirst().get();
    }

    /**
     * The newest open alert dialog: a popup of the main screen under it (the daily check-in, a plain
     * dialog opened when its late answer comes) may have been shown after it.
     */
    static AlertDialog shownAlert() {
        AlertDialog[] shown = new AlertDialog[1];
        waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()) shown[0] = (AlertDialog) d;
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** From the Mine tab's family entry (once the tab's data has come) to the family's group chat. */
    static FamilyActivity myFamilyChat(MainActivity main, String familyName) {
        while (StartTest.nextStarted(main) != null) {
            // screens started before (login's own start of main)
        }
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        waitFor(() -> backend.calls().contains(app.font.ApiUrls.pathOf(app.font.ApiUrls.USER_MINE)));
        // the entry opens the family the tab's answer names: its friend count shows once the answer is in
        waitFor(() -> main.findViewById(R.id.tvFriendNum) != null
                && ((android.widget.TextView) main.findViewById(R.id.tvFriendNum)).length() > 0);
        StartTest.aMomentLater();
        StartTest.click(R.id.family_layout);
        FamilyActivity chat = follow(main, FamilyActivity.class);
        waitFor(() -> ScreenText.describe().contains(familyName));
        return chat;
    }

    /** From the family chat's top-right button to the family's profile. */
    static FamilyProfileActivity profileFrom(FamilyActivity chat) {
        StartTest.aMomentLater();
        StartTest.click(R.id.toolbar_more);
        FamilyProfileActivity profile = follow(chat, FamilyProfileActivity.class);
        waitFor(() -> profile.findViewById(R.id.setting_fragment_layout) != null
                && ((ViewGroup) profile.findViewById(R.id.setting_fragment_layout)).getChildCount() > 0);
        return profile;
    }

    /** Waits as StartTest.waitFor does; on a time-out says what the screen shows and what was called. */
    static void waitFor(java.util.function.BooleanSupplier done) {
        try {
            StartTest.waitFor(done);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; screen:\n" + ScreenText.describe() + "\ncalls: " + backend.calls(), e);
        }
    }

    static String idOf(String phone) {
        return backend.store().userByPhone(phone).id;
    }
}

package com.obvovik.lanling;

import android.content.Intent;
import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.register.RegisterFirstFragment;
import app.font.ApiUrls;
import app.ui.common.UserData;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.base.app.App;
import com.obvovik.base.event.SimpleEventHandler;
import com.obvovik.lanling.feature.login.activity.LockActivity;
import com.obvovik.lanling.feature.login.activity.LoginActivity;
import com.obvovik.lanling.feature.login.activity.LoginUnRegisterActivity;
import com.obvovik.lanling.feature.web.activity.Web2Activity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.permission.Permission;
import com.obvovik.lanling.feature.setting.activity.SettingActivity;
import com.obvovik.lanling.feature.register.activity.RegisterActivity;

import com.tbruyelle.rxpermissions2.RxPermissionsFragment;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: register a new number's profile, log out, token refresh, locked accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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

    /**
     * The tests of this class share one JVM, and its screens are never destroyed: their bus handlers
     * (the code page's, which takes every "phone number entered" event) would answer in the next
     * test's app, and App would follow the last test's application and screens, as they could not
     * after the app's process ended.
     */
    @After
    public void endTheAppProcess() throws Exception {
        // with the process its calls end too: a call still on its way would answer in the next test's app,
        // and so would the requests queued behind the running ones (the queue's clear may not run on main)
        Thread clearQueue = new Thread(
                () -> app.network.api.queue.RequestQueue.getInstance().getJobManager().clear());
        clearQueue.start();
        clearQueue.join();
        for (okhttp3.OkHttpClient client : new okhttp3.OkHttpClient[] {app.network.api.HttpClients.client,
                app.network.api.HttpClients.noRetryClient, app.network.api.HttpClients.trustAllClient}) {
            client.dispatcher().cancelAll();
        }
        App.getInstance().setApplication(null);
        Field bySubscriber = EventBus.class.getDeclaredField("typesBySubscriber");
        bySubscriber.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) bySubscriber.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof SimpleEventHandler) {
                ((SimpleEventHandler) subscriber).unregister();
            }
        }
    }

    /** A new number logs in with its SMS code; gives the register screen that login opens. */
    static RegisterActivity registerFor(String phone) {
        return registerFor(backend, phone);
    }

    static RegisterActivity registerFor(LocalBackend backend, String phone) {
        LoginTest.Login login = LoginTest.codePageFor(StartTest.launch(), backend, phone);
        LoginTest.type(login.page, backend.lastCodeFor(phone));
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(login.activity)) != null);
        assertEquals(RegisterActivity.class.getName(), next[0].getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("one register screen", StartTest.nextStarted(login.activity));
        return register;
    }

    static RegisterFirstFragment firstPage(RegisterActivity register) {
        for (androidx.fragment.app.Fragment f : register.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterFirstFragment) {
                return (RegisterFirstFragment) f;
            }
        }
        throw new AssertionError("no first page");
    }

    /** Answers the page's location notice: allow (then the system's prompt, granted) or not. */
    static void answerLocation(RegisterActivity register, boolean allow) {
        StartTest.waitFor(() -> ScreenText.describe().contains(Permission.Companion.getDefaultLocation().getTitle()));
        StartTest.aMomentLater();
        StartTest.click(allow ? R.id.buttonPositive : R.id.buttonNegative);
        if (allow) {
            Intent prompt = StartTest.nextStarted(register); // the system's permission prompt
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
            String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
            for (androidx.fragment.app.Fragment f : register.getSupportFragmentManager().getFragments()) {
                if (f instanceof RxPermissionsFragment) {
                    f.onRequestPermissionsResult(42, fine, new int[] {PackageManager.PERMISSION_GRANTED});
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            // the place's address comes in its own reply, which the page keeps on its next button
            StartTest.waitFor(() -> app.util.ViewUtils.getViewData(register.findViewById(R.id.next), 18) != null);
        }
    }

    /** Picks female, then types the nickname and picks 1995-03-08 as the birthday, and taps next. */
    static Intent submitFirstPage(RegisterActivity register, String name) {
        return submitFirstPage(register, name, true);
    }

    /** The same as a woman or, keeping the page's first pick, as a man. */
    static Intent submitFirstPage(RegisterActivity register, String name, boolean woman) {
        fillFirstPage(register, name, woman);
        StartTest.aMomentLater();
        StartTest.click(R.id.next);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(register)) != null);
        return next[0];
    }

    static void fillFirstPage(RegisterActivity register, String name) {
        fillFirstPage(register, name, true);
    }

    static void fillFirstPage(RegisterActivity register, String name, boolean woman) {
        RegisterFirstFragment first = firstPage(register);
        // the page asks for a man's avatar and name apart: the name may come after the avatar
        StartTest.waitFor(() -> first.getAvatarUrl().contains("/man/")
                && ((TextView) register.findViewById(R.id.name_edit_text)).length() > 0);
        String manName = ((TextView) register.findViewById(R.id.name_edit_text)).getText().toString();
        if (woman) {
            StartTest.aMomentLater();
            StartTest.click(R.id.sex_female); // which fetches a random avatar and name for the sex
            StartTest.waitFor(() -> first.getAvatarUrl().contains("/woman/")
                    && !manName.equals(((TextView) register.findViewById(R.id.name_edit_text)).getText().toString()));
        }
        ((EditText) register.findViewById(R.id.name_edit_text)).setText(name);
        StartTest.aMomentLater();
        StartTest.click(R.id.birthday_edit_text);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, Calendar.MARCH, 8);
        ScreenText.tapView(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1995-03-08", ((TextView) register.findViewById(R.id.birthday_edit_text)).getText().toString());
    }

    @Test
    public void aNewNumberFillsItsProfileAndLandsOnMain() {
        String phone = "13900000501";
        RegisterActivity register = registerFor(phone);
        answerLocation(register, false);

        Intent next = submitFirstPage(register, "Lin");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Store.User u = backend.store().userByPhone(phone);
        assertTrue(u.hasSetProfile);
        assertEquals("Lin", u.name);
        assertEquals("WOMAN", u.sex);
        assertEquals("1995-03-08", u.birthday);
        assertTrue(u.avatar, u.avatar.contains("/avatar/woman/"));
        assertEquals("", u.city);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ScreenText.describe(), main.findViewById(R.id.bottom_button_mine).isShown());
    }

    @Test
    public void allowingTheLocationRegistersWithItsCity() {
        String phone = "13900000506";
        RegisterActivity register = registerFor(phone);
        answerLocation(register, true); // at the stand-in's default place, Hangzhou

        Intent next = submitFirstPage(register, "Qing");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Store.User u = backend.store().userByPhone(phone);
        assertEquals("浙江省", u.province);
        assertEquals("杭州市", u.city);
    }

    @Test
    public void loggingOutFromSettingsOpensLogin() {
        String phone = "13900000502";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.setting);
        Intent settings = StartTest.nextStarted(main);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String token = UserData.getInstance().getTokenInfo().accessToken;
        assertNotNull(token);

        StartTest.aMomentLater();
        StartTest.click(R.id.logout);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(setting)) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(UserData.getInstance().getTokenInfo().accessToken);
        assertTrue(backend.calls().contains(ApiUrls.pathOf(ApiUrls.logout)));
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndTheCallGoesThrough() {
        String phone = "13900000503";
        StartTest.mainAs(backend, phone, "Yun");
        String before = UserData.getInstance().getTokenInfo().accessToken;
        Store.User u = backend.store().userByPhone(phone);
        synchronized (backend.store()) {
            u.name = "Yun2"; // renamed elsewhere since the main screen loaded
        }
        backend.expireAccessToken(phone);

        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine); // loads the user's own profile
        StartTest.waitFor(() -> ScreenText.describe().contains("Yun2"));
        String after = UserData.getInstance().getTokenInfo().accessToken;
        assertNotNull(after);
        assertTrue(before + " -> " + after, !before.equals(after));
        assertTrue(backend.calls().contains(ApiUrls.pathOf(ApiUrls.refreshTokenUrl)));
    }

    /** A login of this phone with its SMS code; gives the screen that login opens. */
    static Intent loginAs(String phone) {
        LoginTest.Login login = LoginTest.codePageFor(StartTest.launch(), backend, phone);
        LoginTest.type(login.page, backend.lastCodeFor(phone));
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(login.activity)) != null);
        return next[0];
    }

    @Test
    public void aLockedAccountSeesWhyAndUntilWhenAndCanAppeal() {
        String phone = "13900000504";
        backend.addUser(phone, "Jun");
        long unlock = System.currentTimeMillis() + 3 * 86400000L;
        backend.disableAccount(phone, "Spam reported", unlock);

        Intent next = loginAs(phone);
        assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, next).setup().get();
        StartTest.waitFor(() -> ScreenText.describe().contains("Spam reported"));
        TextView until = lock.findViewById(R.id.unlock_time_desc);
        assertTrue(until.isShown());
        String day = java.time.LocalDate.ofInstant(java.time.Instant.ofEpochMilli(unlock), Store.ZONE).toString();
        assertTrue(String.valueOf(until.getText()), until.getText().toString().contains(day));

        StartTest.aMomentLater();
        StartTest.click(R.id.tvAppeal);
        Intent appeal = StartTest.nextStarted(lock);
        assertEquals(Web2Activity.class.getName(), appeal.getComponent().getClassName());
        assertTrue(appeal.getStringExtra("url"), appeal.getStringExtra("url").contains("appeal"));
    }

    @Test
    public void aCancelledAccountSeesTheUnregisteredNotice() {
        String phone = "13900000505";
        Store.User u = backend.addUser(phone, "Hao");
        synchronized (backend.store()) {
            u.cancelRequestedAt = System.currentTimeMillis() - 16 * 86400000L; // past the grace days
        }

        Intent next = loginAs(phone);
        assertEquals(LoginUnRegisterActivity.class.getName(), next.getComponent().getClassName());
        LoginUnRegisterActivity notice = Robolectric.buildActivity(LoginUnRegisterActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(u.disableMessage, ((TextView) notice.findViewById(R.id.tvDisableMessage)).getText().toString());
        StartTest.aMomentLater();
        StartTest.click(R.id.negative_button);
        assertTrue(notice.isFinishing());
    }

    @Test
    public void anInviteCodeIsCheckedBeforeTheProfileIsSent() {
        Store.User inviter = backend.addUser("13900000507", "Bo");
        String phone = "13900000508";
        RegisterActivity register = registerFor(phone);
        answerLocation(register, false);
        fillFirstPage(register, "Xia");
        EditText invite = register.findViewById(R.id.invite_code_edit_text);
        Button next = register.findViewById(R.id.next);

        invite.setText("no-such-user");
        StartTest.aMomentLater();
        StartTest.click(R.id.next);
        String refused = register.getString(R.string.register_invalid_invite_code);
        StartTest.waitFor(() -> refused.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(StartTest.nextStarted(register));
        assertTrue(!backend.store().userByPhone(phone).hasSetProfile);
        assertTrue(!next.isEnabled());

        invite.setText(" " + inviter.id + " ");
        ((EditText) register.findViewById(R.id.name_edit_text)).setText("Xia2"); // which checks the page again
        assertTrue(next.isEnabled());
        StartTest.aMomentLater();
        StartTest.click(R.id.next);
        Intent[] started = new Intent[1];
        StartTest.waitFor(() -> (started[0] = StartTest.nextStarted(register)) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        Store.User u = backend.store().userByPhone(phone);
        assertEquals("Xia2", u.name);
        assertEquals(inviter.id, u.inviteCode);
    }

    @Test
    public void anAccountLockedWhileInUseIsSentToLogin() {
        String phone = "13900000509";
        MainActivity main = StartTest.mainAs(backend, phone, "Tao");
        backend.disableAccount(phone, "Locked by support", 0); // its tokens stop working

        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine); // a call the server no longer takes
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(main)) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(UserData.getInstance().getTokenInfo().accessToken);
        assertTrue(!UserData.getInstance().isLoggedIn());
    }

    @Test
    public void aSessionPastItsRefreshTokenIsSentToLogin() {
        String phone = "13900000510";
        long refreshLifetime = backend.store().refreshTokenLifetimeMs;
        backend.store().refreshTokenLifetimeMs = 1; // this login's session can't be renewed
        MainActivity main;
        try {
            main = StartTest.mainAs(backend, phone, "Ling");
        } finally {
            backend.store().refreshTokenLifetimeMs = refreshLifetime;
        }
        backend.expireAccessToken(phone);

        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(main)) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(backend.calls().contains(ApiUrls.pathOf(ApiUrls.refreshTokenUrl)));
        assertTrue(!UserData.getInstance().isLoggedIn());
    }

    @Test
    public void nextWaitsForANickname() {
        RegisterActivity register = registerFor("13900000511");
        answerLocation(register, false);
        fillFirstPage(register, "Yu");
        Button next = register.findViewById(R.id.next);
        EditText name = register.findViewById(R.id.name_edit_text);
        assertTrue(next.isEnabled());

        name.setText("");
        assertTrue(!next.isEnabled());
        name.setText("Yu");
        assertTrue(next.isEnabled());
    }
}

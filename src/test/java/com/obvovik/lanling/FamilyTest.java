package com.obvovik.lanling;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.family.dialog.MainFamilyFragment;
import backend.FamilyApi;
import backend.LocalBackend;

import com.obvovik.lanling.feature.family.activity.FamilyActivity;
import com.obvovik.lanling.feature.family.activity.FamilyProfileEditActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Families: create one, its profile, joining and leaving, applications, the announcement, the group chat. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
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

    /** A registered user with a profile picture (the family form starts from it) logs in from the start. */
    static MainActivity mainWithAvatar(String phone, String name) {
        backend.addUser(phone, name).avatar = backend.baseUrl() + "static/" + phone + ".png";
        return StartTest.mainAs(backend, phone, name);
    }

    /**
     * The family home (MainFamilyFragment: family lists, my-family card, create button) is not one
     * of the main screen's tabs today; it is put on the main screen here as the tab it was.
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
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(from)) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next[0]).setup().get();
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
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTest.waitFor(() -> !backend.store().families.isEmpty()
                && backend.store().families.values().stream().anyMatch(f -> f.name.equals(familyName)));
        return backend.store().families.values().stream().filter(f -> f.name.equals(familyName)).findFirst().get();
    }

    @Test
    public void aUserCreatesAFamilyFromTheFamilyHomeAndItsChatOpens() {
        MainActivity main = mainWithAvatar("13900000301", "Lan");
        FamilyApi.Family family = createFamily(main, "兰陵家族");

        String me = backend.store().userByPhone("13900000301").id;
        assertEquals("owner", family.roleOf(me));
        assertEquals(backend.baseUrl() + "static/13900000301.png", family.icon);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(main)) != null);
        Intent chat = next[0];
        assertEquals(FamilyActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(family.chatId, chat.getStringExtra("chat_id"));
        assertEquals(family.id, chat.getStringExtra("family_id"));
    }
}

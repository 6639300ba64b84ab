package com.obvovik.lanling;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.profile.activity.UserLabelEditActivity;
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** Own labels, from the profile edit screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProfileLabelsTest {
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

    @Test
    public void aLabelTappedIsStoredAndCountedAndTappedAgainIsDropped() {
        String phone = "13900005202";
        UserProfileActivity edit = ProfileEditTest.editScreen(backend, phone, "Lan");
        UserLabelEditActivity labels = MomentsTest.tapToOpen(edit, R.id.labels_layout, UserLabelEditActivity.class);
        MomentsTest.waitToSee("旅行");
        Store.User me = backend.store().userByPhone(phone);

        StartTest.aMomentLater();
        assertTrue(ScreenText.tap("旅行"));
        StartTest.waitFor(() -> "hobby_1".equals(me.extra.get("labels")));
        StartTest.waitFor(() -> "我的标签（1/15）".contentEquals(labels.getTitle()));

        StartTest.aMomentLater();
        assertTrue(ScreenText.tap("旅行"));
        StartTest.waitFor(() -> "".equals(me.extra.get("labels")));
        StartTest.waitFor(() -> "我的标签（0/15）".contentEquals(labels.getTitle()));
    }
}

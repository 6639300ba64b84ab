package com.obvovik.lanling;



import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.MyMomentActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** One's own moments, from Mine -> own page -> moments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MyMomentsTest {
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
    public void myMomentsListOnlyMyOwnPosts() {
        String phone = "13900005306";
        Store.User me = backend.addUser(phone, "Lan");
        Store.Moment first = backend.store().addMoment(me.id, "My first post");
        synchronized (backend.store()) {
            first.topic = (String) backend.store().addTopic(me.id, "Firsts").get("id");
        }
        backend.store().addMoment(backend.addUser("13900005307", "Mei").id, "Someone else's post");
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        MomentsTest.waitToSee("Lan"); // the Mine tab has her profile
        UserActivity page = MomentsTest.tapToOpen(main, R.id.avatar, UserActivity.class);
        StartTest.waitFor(() -> page.findViewById(R.id.moment_overview_layout).isShown());

        MyMomentActivity mine = MomentsTest.tapToOpen(page, R.id.moment_overview_layout, MyMomentActivity.class);
        org.junit.Assert.assertEquals(mine.getString(R.string.moment_my_moment), mine.getTitle().toString());
        android.view.View list = mine.getWindow().getDecorView(); // its own window, not the feed under it
        StartTest.waitFor(() -> SocialCase.texts(list).contains("My first post") && SocialCase.texts(list).contains("Firsts")); // its topic
        org.junit.Assert.assertFalse(SocialCase.texts(list).contains("Someone else's post"));
        org.junit.Assert.assertFalse(mine.findViewById(R.id.empty_tip).isShown()); // no "empty" words beside her post
    }
}

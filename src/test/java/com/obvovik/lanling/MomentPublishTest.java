package com.obvovik.lanling;

import android.os.Looper;

import android.content.Intent;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.activity.PublishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a text moment from the moments tab's publish screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MomentPublishTest {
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
    public void aTextMomentPostedOnThePublishScreenIsStoredAndShownInTheFeed() throws Exception {
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900001003", "Yun");
        StartTest.aMomentLater();
        StartTest.click(R.id.publish_button);
        Intent intent = StartTest.nextStarted(main);
        assertEquals(PublishActivity.class.getName(), intent.getComponent().getClassName());
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) publish.findViewById(R.id.edit_text)).setText("First post from the app");
        StartTest.aMomentLater();
        ScreenText.tapMenuItem(R.id.toast_button);
        String me = backend.store().userByPhone("13900001003").id;
        StartTest.waitFor(() -> MomentsTest.postsOf(backend, me).size() == 1);
        assertEquals("First post from the app", MomentsTest.postsOf(backend, me).get(0).text);
        assertTrue(publish.isFinishing());

        MomentsTest.pullToRefresh(main);
        MomentsTest.waitToSeeInFeed(main, "First post from the app");
    }
}

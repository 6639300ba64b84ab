package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.MomentDetailActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A tap on a video in the moments feed opens that moment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FeedVideoMomentTest {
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
    public void aTapOnAFeedVideoOpensItsMoment() {
        Store.User author = backend.addUser("13900001071", "Mei");
        Store.Moment moment = backend.store().addMoment(author.id, "Waves at dusk");
        moment.type = "video"; // as her video post left it
        moment.videoUrl = backend.baseUrl() + "static/waves.mp4";
        moment.videoImage = backend.baseUrl() + "static/waves.png";
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900001072", "Lan");
        MomentsTest.waitToSeeInFeed(main, "Waves at dusk");

        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Waves at dusk").findViewById(R.id.surface_container));
        Intent opened = MomentsTest.nextStartedOf(MomentDetailActivity.class, main);
        assertEquals(moment.id, opened.getStringExtra("key_feed_id"));
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> VoiceRoomTest.findText(detail.getWindow().getDecorView(), "Waves at dusk") != null);
    }
}

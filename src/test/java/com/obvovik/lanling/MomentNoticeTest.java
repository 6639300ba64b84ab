package com.obvovik.lanling;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.MomentNoticeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Moment notices (comments on and likes of one's posts), from the moments tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MomentNoticeTest {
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
    public void theNoticesListWhoCommentedOnAndWhoLikedMyPost() {
        String phone = "13900005310";
        Store.User me = backend.addUser(phone, "Lan");
        Store.User commenter = backend.addUser("13900005311", "Ann");
        Store.User liker = backend.addUser("13900005312", "Bo");
        Store.Moment moment = backend.store().addMoment(me.id, "Sunset run");
        synchronized (backend.store()) {
            moment.comments.add(new java.util.HashMap<>(java.util.Map.of("id", backend.store().nextId(),
                    "userId", commenter.id, "text", "Great pace!", "replyUid", "", "time", System.currentTimeMillis())));
            moment.likes.add(liker.id);
        }
        MainActivity main = MomentsTest.momentsTabAs(backend, phone, "Lan");
        MomentsTest.waitToSee("Sunset run");

        MomentNoticeActivity notices = MomentsTest.tapToOpen(main, R.id.moment_notice, MomentNoticeActivity.class);
        MomentsTest.waitToSee("Great pace!");
        MomentsTest.rowShowing("Ann");

        ((ViewPager) notices.findViewById(R.id.view_pager)).setCurrentItem(1); // the likes tab
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> VoiceRoomTest.findText(notices.getWindow().getDecorView(), "Bo") != null); // the likes have come ("Bo" alone: other texts hold it)
        MomentsTest.rowShowing("Bo");
    }
}

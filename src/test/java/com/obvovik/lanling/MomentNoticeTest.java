package com.obvovik.lanling;

import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.font.ApiUrls;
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
    public void theNoticesListWhoCommentedOnAndWhoLikedMyPost() throws Exception {
        String phone = "13900005310";
        Store.User me = backend.addUser(phone, "Lan");
        backend.addUser("13900005311", "Ann");
        backend.addUser("13900005312", "Bo");
        Store.Moment moment = backend.store().addMoment(me.id, "Sunset run");
        MainActivity main = MomentsTest.momentsTabAs(backend, phone, "Lan");
        MomentsTest.waitToSee("Sunset run");

        // Ann comments on the post and Bo likes it, on their phones: the badges count the unread notices
        backend.requestAs("13900005311", ApiUrls.COMMENT_MOMENT_URL, "fid=" + moment.id + "&text=Great%20pace!");
        backend.requestAs("13900005312", ApiUrls.LIKE_MOMENT_URL, "fid=" + moment.id + "&status=enable");
        TextView tabBadge = main.findViewById(R.id.main_bottom_notice_count);
        TextView momentsBadge = main.findViewById(R.id.bottom_moment_new_notice_count);
        Rect seen = new Rect();
        StartTest.waitFor(() -> "2".contentEquals(tabBadge.getText()) && tabBadge.getGlobalVisibleRect(seen) && !seen.isEmpty()
                && "2".contentEquals(momentsBadge.getText()) && momentsBadge.getGlobalVisibleRect(seen) && !seen.isEmpty());

        MomentNoticeActivity notices = MomentsTest.tapToOpen(main, R.id.moment_notice, MomentNoticeActivity.class);
        MomentsTest.waitToSee("Great pace!");
        MomentsTest.rowShowing("Ann");
        org.junit.Assert.assertFalse(SocialCase.page(notices, app.moment.notice.ui.EmptyStateHost.class).requireView()
                .findViewById(R.id.empty_tip).isShown()); // no "empty" words beside the notice
        StartTest.waitFor(() -> !tabBadge.isShown() && !momentsBadge.isShown()); // read: the badges are cleared

        ((ViewPager) notices.findViewById(R.id.view_pager)).setCurrentItem(1); // the likes tab
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> VoiceRoomTest.findText(notices.getWindow().getDecorView(), "Bo") != null); // the likes have come ("Bo" alone: other texts hold it)
        MomentsTest.rowShowing("Bo");
        org.junit.Assert.assertFalse(SocialCase.page(notices, app.moment.notice.ui.LikeNoticeFragment.class).requireView()
                .findViewById(R.id.empty_tip).isShown());
        org.junit.Assert.assertTrue(SocialCase.texts(SocialCase.page(notices, app.moment.notice.ui.LikeNoticeFragment.class)
                .requireView()).contains("刚刚")); // when Bo liked it
    }
}

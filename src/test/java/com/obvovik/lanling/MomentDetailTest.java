package com.obvovik.lanling;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import app.util.ViewUtils;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.MomentDetailActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** A moment's detail screen, opened from the feed: its comments page and its likes page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MomentDetailTest {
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
    public void theDetailListsTheMomentsCommentsAndItsLikers() {
        Store.User author = backend.addUser("13900005301", "Mei");
        author.avatar = backend.baseUrl() + "static/avatar/mei.png";
        Store.User commenter = backend.addUser("13900005302", "Ann");
        Store.User liker = backend.addUser("13900005303", "Bo");
        Store.Moment moment = backend.store().addMoment(author.id, "Rain on the window");
        synchronized (backend.store()) {
            moment.comments.add(new java.util.HashMap<>(java.util.Map.of("id", backend.store().nextId(),
                    "userId", commenter.id, "text", "Cosy!", "replyUid", "", "time", System.currentTimeMillis())));
            moment.likes.add(liker.id);
        }
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900005304", "Lan");
        MomentsTest.waitToSee("Rain on the window");

        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Rain on the window"));
        MomentDetailActivity detail = org.robolectric.Robolectric.buildActivity(MomentDetailActivity.class,
                MomentsTest.nextStartedOf(MomentDetailActivity.class, main)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MomentsTest.waitToSee("Cosy!");
        // the author's avatar is given his picture (AvatarBinder keeps the address it bound under tag 10)
        StartTest.waitFor(() -> String.valueOf(ViewUtils.getTag(detail.findViewById(R.id.avatar), 10)).startsWith(author.avatar));
        MomentsTest.rowShowing("Ann");
        org.junit.Assert.assertFalse(SocialCase.page(detail, app.moment.detail.ui.CommentDetailFragment.class).requireView()
                .findViewById(R.id.empty_tip).isShown()); // no "empty" words beside the comment

        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1); // the user swipes to the likes
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> VoiceRoomTest.findText(detail.getWindow().getDecorView(), "Bo") != null); // the likers' list has come ("Bo" alone: other texts hold it)
        MomentsTest.rowShowing("Bo");
        org.junit.Assert.assertFalse(SocialCase.page(detail, app.moment.detail.ui.LikeDetailFragment.class).requireView()
                .findViewById(R.id.empty_tip).isShown());
    }
}

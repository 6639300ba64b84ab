package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Liking a moment in the feed, and commenting on it from its detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MomentLikeCommentTest {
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
    public void aMomentInTheFeedIsLikedThenCommentedOnInItsDetail() {
        Store.User author = backend.addUser("13900001011", "Mei");
        Store.Moment moment = backend.store().addMoment(author.id, "Cherry blossoms are out");
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900001012", "Lan");
        MomentsTest.waitToSee("Cherry blossoms are out");
        String me = backend.store().userByPhone("13900001012").id;

        View card = MomentsTest.rowShowing("Cherry blossoms are out");
        android.widget.TextView like = card.findViewById(R.id.like);
        ScreenText.tapView(like);
        StartTest.waitFor(() -> moment.likes.contains(me));
        StartTest.waitFor(() -> "1".contentEquals(like.getText()) && like.isSelected());

        StartTest.aMomentLater();
        ScreenText.tapView(card);
        Intent intent = StartTest.nextStarted(main);
        assertEquals(MomentDetailActivity.class.getName(), intent.getComponent().getClassName());
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MomentsTest.waitToSee("Cherry blossoms are out");
        // the feed behind shows it too: wait for the detail's own copy (sending needs the loaded moment)
        StartTest.waitFor(() -> "Cherry blossoms are out".contentEquals(((android.widget.TextView) detail.findViewById(R.id.content)).getText()));

        View noComment = SocialCase.page(detail, app.moment.detail.ui.CommentDetailFragment.class).requireView().findViewById(R.id.empty_tip);
        StartTest.waitFor(noComment::isShown); // no comment yet: the list says so

        ((EditText) detail.findViewById(R.id.edit_text)).setText("So pretty!");
        assertTrue(ScreenText.tap("Send"));
        StartTest.waitFor(() -> moment.comments.size() == 1);
        assertEquals(me, moment.comments.get(0).get("userId"));
        assertEquals("So pretty!", moment.comments.get(0).get("text"));
        EditText box = detail.findViewById(R.id.edit_text);
        StartTest.waitFor(() -> box.getText().length() == 0);
        MomentsTest.waitToSee("So pretty!");
        MomentsTest.rowShowing("So pretty!");
        StartTest.waitFor(() -> !noComment.isShown());
    }
}

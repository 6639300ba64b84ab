package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules likes and comments rest on: a second tap takes a like back; blank comments are not sent; a tapped comment is replied to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MomentRulesTest {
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
    public void likesToggleBlankCommentsStayUnsentAndATappedCommentGetsTheReply() {
        Store.User author = backend.addUser("13900001041", "Mei");
        Store.Moment moment = backend.store().addMoment(author.id, "New paintings");
        Map<String, Object> earlier = new HashMap<>();
        earlier.put("id", backend.store().nextId());
        earlier.put("userId", author.id);
        earlier.put("text", "Which one do you like?");
        earlier.put("replyUid", "");
        earlier.put("time", System.currentTimeMillis());
        moment.comments.add(earlier);
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900001042", "Lan");
        MomentsTest.waitToSee("New paintings");
        String me = backend.store().userByPhone("13900001042").id;

        // like, then take it back: the count goes back to the label
        View card = MomentsTest.rowShowing("New paintings");
        TextView like = card.findViewById(R.id.like);
        ScreenText.tapView(like);
        StartTest.waitFor(() -> moment.likes.contains(me) && "1".contentEquals(like.getText()));
        ScreenText.tapView(like);
        StartTest.waitFor(() -> moment.likes.isEmpty() && "Moment like".contentEquals(like.getText()));
        assertFalse(like.isSelected());

        StartTest.aMomentLater();
        ScreenText.tapView(card);
        Intent intent = MomentsTest.nextStartedOf(MomentDetailActivity.class, main);
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MomentsTest.waitToSee("Which one do you like?");
        // the comments load apart from the moment, which sending needs
        StartTest.waitFor(() -> "New paintings".contentEquals(((TextView) detail.findViewById(R.id.content)).getText()));

        // a blank comment is not sent
        EditText box = detail.findViewById(R.id.edit_text);
        box.setText("   ");
        ScreenText.tapView(detail.findViewById(R.id.send_button));
        StartTest.aMomentLater();
        assertEquals(1, moment.comments.size());

        // tapping the author's comment makes the next comment a reply to her
        ScreenText.tapView(MomentsTest.rowShowing("Which one do you like?"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Moment reply hint: Mei", box.getHint().toString());
        box.setText("The blue one");
        ScreenText.tapView(detail.findViewById(R.id.send_button));
        StartTest.waitFor(() -> moment.comments.size() == 2);
        assertEquals(author.id, moment.comments.get(1).get("replyUid"));
        assertEquals(me, moment.comments.get(1).get("userId"));
        StartTest.waitFor(() -> box.getText().length() == 0);
        assertEquals("Moment comment", box.getHint().toString()); // back to commenting on the moment
        MomentsTest.rowShowing("The blue one");
    }
}

package com.obvovik.lanling;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.Store;

import com.obvovik.lanling.feature.feedback.activity.history.FeedbackHistoryActivity;
import com.obvovik.lanling.feature.feedback.activity.message.FeedbackMessageActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback to the service team with text and screenshots (FeedbackMessageActivity), and the feedback history. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends SocialCase {

    @Test
    public void feedbackTextAndAScreenshotAreStoredAndThePostIsListedInTheHistory() throws Exception {
        String phone = "13900000200";
        backend.addUser(phone, "Lan");
        String fid = backend.addFeedback(phone, "The call dropped");
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        Store.User lan = backend.store().userByPhone(phone);

        FeedbackHistoryActivity history = feedbackHistory(main);
        View list = history.findViewById(R.id.recyclerview);
        StartTest.waitFor(() -> texts(list).contains("The call dropped"));
        StartTest.aMomentLater();
        ScreenText.tapView(((ViewGroup) list).getChildAt(0));
        FeedbackMessageActivity conversation = open(history, FeedbackMessageActivity.class);
        View messages = conversation.findViewById(R.id.message_recyclerview);
        StartTest.waitFor(() -> texts(messages).contains("The call dropped"));

        ((EditText) conversation.findViewById(R.id.edit_text)).setText("It happens on every call");
        StartTest.aMomentLater();
        StartTest.click(R.id.send);
        StartTest.waitFor(() -> texts(messages).contains("It happens on every call"));
        List<Map<String, Object>> posts = backend.store().feedbackOf(lan.id);
        assertEquals(1, posts.size());
        assertEquals(fid, posts.get(0).get("fid"));
        assertEquals(2, ((List<?>) posts.get(0).get("messages")).size());

        StartTest.aMomentLater();
        StartTest.click(R.id.album_button); // send a screenshot
        pickScreenshot(conversation);
        StartTest.waitFor(() -> ((List<?>) backend.store().feedbackOf(lan.id).get(0).get("messages")).size() == 3);
        Map<?, ?> image = (Map<?, ?>) ((List<?>) backend.store().feedbackOf(lan.id).get(0).get("messages")).get(2);
        assertEquals("image", image.get("type"));
        assertTrue(String.valueOf(image.get("object")).startsWith("http"));

        FeedbackHistoryActivity again = feedbackHistory(main);
        StartTest.waitFor(() -> texts(again.findViewById(R.id.recyclerview)).contains("The call dropped"));
    }
}

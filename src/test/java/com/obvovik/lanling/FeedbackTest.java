package com.obvovik.lanling;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import backend.Store;
import com.obvovik.lanling.feature.feedback.activity.history.FeedbackHistoryActivity;
import com.obvovik.lanling.feature.feedback.activity.message.FeedbackMessageActivity;
import com.obvovik.lanling.feature.friend.activity.UserSearchActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.report.activity.ReportActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Feedback to the service team (FeedbackMessageActivity) and the feedback history. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends SocialCase {

    @Test
    public void aFeedbackMessageIsStoredAndItsPostIsListedInTheHistory() {
        String phone = "13900000200";
        backend.addUser(phone, "Lan");
        String fid = backend.addFeedback(phone, "The call dropped");
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        Store.User lan = backend.store().userByPhone(phone);

        FeedbackHistoryActivity history = feedbackHistory(main);
        View list = history.findViewById(R.id.recyclerview);
        StartTest.waitFor(() -> texts(list).contains("The call dropped"));
        StartTest.aMomentLater();
        ((ViewGroup) list).getChildAt(0).performClick();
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

        FeedbackHistoryActivity again = feedbackHistory(main);
        StartTest.waitFor(() -> texts(again.findViewById(R.id.recyclerview)).contains("The call dropped"));
    }

    /** From main: search the user, open their profile, More, Report, then the reason. */
    static ReportActivity reportForm(MainActivity main, String name, String reason) {
        UserSearchActivity search = search(main, name);
        StartTest.aMomentLater();
        StartTest.click(R.id.search_result_layout);
        UserActivity profile = open(search, UserActivity.class);
        String follow = profile.getString(com.bellenor.coudui.R.string.user_bottom_subscribe);
        TextView subscribe = profile.findViewById(R.id.subscribe);
        StartTest.waitFor(() -> follow.contentEquals(subscribe.getText())); // the profile has loaded
        StartTest.click(R.id.toolbar_more);
        tapListItem(profile.getString(com.bellenor.coudui.R.string.user_more_action_report));
        tapListItem(reason);
        return open(profile, ReportActivity.class);
    }
}

package com.obvovik.lanling;

import android.os.Looper;



import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.activity.PublishActivity;
import com.obvovik.lanling.feature.topic.activity.TopicSearchActivity;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Topic search rules: a keyword is at most 8 characters; a name that exists offers no create and its row is picked as it is. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TopicSearchRulesTest {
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
    public void anOverlongKeywordIsCutAndAnExistingTopicIsPickedNotCreatedAgain() {
        String phone = "13900005316";
        Store.User me = backend.addUser(phone, "Lan");
        String cats = (String) backend.store().addTopic(backend.addUser("13900005317", "Mei").id, "Cats").get("id");
        MainActivity main = MomentsTest.momentsTabAs(backend, phone, "Lan");
        PublishActivity publish = MomentsTest.tapToOpen(main, R.id.publish_button, PublishActivity.class);
        TopicSearchActivity search = MomentsTest.tapToOpen(publish, R.id.topic_tip, TopicSearchActivity.class);
        EditText box = search.findViewById(R.id.search_edit);

        StartTest.waitFor(() -> search.findViewById(R.id.hot_topic_title).isShown()); // the first page (no keyword) answered
        StartTest.aMomentLater();
        box.setText("abcdefghi");
        StartTest.waitFor(() -> "abcdefgh".equals(box.getText().toString()));
        assertEquals("关键字不超过 8 个", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String none = search.getString(R.string.topic_search_item_title, "abcdefgh");
        StartTest.waitFor(() -> search.findViewById(R.id.create_button).isShown() // its search answered: none such yet
                && none.contentEquals(((android.widget.TextView) search.findViewById(R.id.new_topic_preview)).getText()));

        StartTest.aMomentLater();
        box.setText("Cats");
        String row = search.getString(R.string.topic_search_item_title, "Cats");
        StartTest.aMomentLater(); // the typed keyword is searched
        StartTest.waitFor(() -> !search.findViewById(R.id.progress_bar).isShown() && ScreenText.describe().contains(row));
        assertTrue(!search.findViewById(R.id.create_button).isShown());
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing(row));
        StartTest.waitFor(search::isFinishing);

        ((EditText) publish.findViewById(R.id.edit_text)).setText("Meow");
        StartTest.aMomentLater();
        ScreenText.tapMenuItem(R.id.toast_button);
        StartTest.waitFor(() -> MomentsTest.postsOf(backend, me.id).size() == 1);
        assertEquals(cats, MomentsTest.postsOf(backend, me.id).get(0).topic);
        assertEquals(1, backend.store().topics().size());
    }
}

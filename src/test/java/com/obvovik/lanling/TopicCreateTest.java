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

/** Searching for a topic from the publish screen and creating it when none has the name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TopicCreateTest {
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
    public void aTopicNoOneHasIsCreatedAndTheMomentIsPostedUnderIt() {
        String phone = "13900005313";
        MainActivity main = MomentsTest.momentsTabAs(backend, phone, "Lan");
        PublishActivity publish = MomentsTest.tapToOpen(main, R.id.publish_button, PublishActivity.class);
        TopicSearchActivity search = MomentsTest.tapToOpen(publish, R.id.topic_tip, TopicSearchActivity.class);

        StartTest.aMomentLater(); // the user starts typing
        ((EditText) search.findViewById(R.id.search_edit)).setText("Hiking");
        android.widget.TextView preview = search.findViewById(R.id.new_topic_preview);
        StartTest.waitFor(() -> preview.isShown() && preview.getText().toString().contains("Hiking"));
        StartTest.aMomentLater();
        StartTest.click(R.id.create_button);
        StartTest.waitFor(search::isFinishing);
        assertEquals(1, backend.store().topics().size());
        String topicId = (String) backend.store().topics().get(0).get("id");

        StartTest.waitFor(() -> publish.findViewById(R.id.topic_recycler_view).isShown());
        ((EditText) publish.findViewById(R.id.edit_text)).setText("Up the hill");
        StartTest.aMomentLater();
        ScreenText.tapMenuItem(R.id.toast_button);
        String me = backend.store().userByPhone(phone).id;
        StartTest.waitFor(() -> MomentsTest.postsOf(backend, me).size() == 1);
        assertEquals(topicId, MomentsTest.postsOf(backend, me).get(0).topic);
    }
}

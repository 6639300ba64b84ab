package com.obvovik.lanling;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.topic.activity.TopicDetailActivity;
import android.widget.TextView;
import android.view.ViewGroup;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** A topic's page, opened from a topic on a moment in the feed: its title and its posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TopicDetailTest {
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
    public void aTopicTappedOnAMomentOpensItsPageWithItsPostsOnly() {
        Store.User author = backend.addUser("13900005314", "Mei");
        String topicId = (String) backend.store().addTopic(author.id, "Cats").get("id");
        backend.store().addMoment(author.id, "Nothing to do with cats");
        Store.Moment tagged = backend.store().addMoment(author.id, "My cat sleeps all day"); // the newest: the feed's top row
        synchronized (backend.store()) {
            tagged.topic = topicId;
        }
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900005315", "Lan");
        MomentsTest.waitToSee("My cat sleeps all day");

        StartTest.aMomentLater();
        ViewGroup topics = MomentsTest.rowShowing("My cat sleeps all day").findViewById(R.id.topic_recycler_view);
        ScreenText.tapView(topics.getChildAt(0));
        TopicDetailActivity detail = org.robolectric.Robolectric.buildActivity(TopicDetailActivity.class,
                MomentsTest.nextStartedOf(TopicDetailActivity.class, main)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> ((TextView) detail.findViewById(R.id.topic_title)).getText().toString().contains("Cats"));
        MomentsTest.waitToSee("My cat sleeps all day");
        org.junit.Assert.assertFalse(SocialCase.texts(detail.getWindow().getDecorView()).contains("Nothing to do with cats"));

        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1); // the hottest tab
        shadowOf(Looper.getMainLooper()).idle();
        MomentsTest.waitToSee("My cat sleeps all day");
    }
}

package com.obvovik.lanling;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.widget.photo.MomentPhotoActivity;
import android.view.ViewGroup;
import com.obvovik.lanling.widget.momentgrid.MomentGridLayoutView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A moment's photos full screen, opened by tapping one in the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MomentPhotoTest {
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
    public void theTappedPhotoOpensFullScreenWithTheAuthorAndCloses() {
        Store.User lin = backend.addUser("13900005310", "Lin");
        Store.Moment his = backend.store().addMoment(lin.id, "My new kite");
        String kite = backend.baseUrl() + "static/kite.png";
        synchronized (backend.store()) {
            his.type = "image";
            his.images.add(kite);
        }
        Store.User author = backend.addUser("13900005308", "Mei");
        Store.Moment moment = backend.store().addMoment(author.id, "Two views of the bay");
        String first = backend.baseUrl() + "static/bay1.png";
        String second = backend.baseUrl() + "static/bay2.png";
        synchronized (backend.store()) {
            moment.type = "image";
            moment.images.addAll(java.util.List.of(first, second));
        }
        ActivityController<MainActivity> feed = StartTest.mainScreenAs(backend, "13900005309", "Lan");
        MainActivity main = feed.get();
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_moment);
        MomentsTest.waitToSee("Two views of the bay");
        MomentsTest.waitToSee("Check in day button"); // the start's check-in popup comes over the top screen
        StartTest.aMomentLater();
        StartTest.click(R.id.close);

        StartTest.aMomentLater();
        ViewGroup grid = ((MomentGridLayoutView) MomentsTest.rowShowing("Two views of the bay").findViewById(R.id.moment_images)).recyclerView;
        ScreenText.tapView(grid.getChildAt(1).findViewById(R.id.simple_drawee_view));
        android.content.Intent intent = MomentsTest.nextStartedOf(MomentPhotoActivity.class, main);
        feed.pause(); // the photos come over the feed, as Android takes the screens
        ActivityController<MomentPhotoActivity> photoScreen = org.robolectric.Robolectric.buildActivity(MomentPhotoActivity.class, intent).setup();
        feed.stop();
        MomentPhotoActivity photos = photoScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = photos.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(ScreenText.describe().contains("text: 2/2")); // the counter: the second of two
        assertDrawn(photos.findViewById(R.id.indicator_text_view), "2/2"); // it was 0 px wide
        for (int i = 0; i < pager.getChildCount(); i++) { // each photo fills its page (it was the page's width x 1 px)
            android.view.View photo = pager.getChildAt(i).findViewById(R.id.image_view);
            assertEquals(pager.getHeight(), photo.getHeight());
            assertEquals(pager.getWidth(), photo.getWidth());
        }
        StartTest.waitFor(() -> "Mei".contentEquals(((TextView) photos.findViewById(R.id.name)).getText()));
        pager.setCurrentItem(0); // the user swipes back to the first
        ScreenText.settle();
        assertDrawn(photos.findViewById(R.id.indicator_text_view), "1/2");

        StartTest.aMomentLater();
        StartTest.click(R.id.close);
        assertTrue(photos.isFinishing());
        photoScreen.pause(); // back on the feed, then the photos go
        feed.restart().resume();
        photoScreen.stop().destroy();

        // back on the feed, Lin's one picture opens too (it opened nothing once a screen over the feed had gone)
        ((androidx.recyclerview.widget.RecyclerView) MomentsTest.feed(main)).scrollToPosition(1); // down to his, below hers
        StartTest.aMomentLater();
        ScreenText.tapView(((MomentGridLayoutView) MomentsTest.rowShowing("My new kite").findViewById(R.id.moment_images)).singleImageView);
        MomentPhotoActivity hisPhoto = org.robolectric.Robolectric.buildActivity(MomentPhotoActivity.class, MomentsTest.nextStartedOf(MomentPhotoActivity.class, main)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.List.of(kite), hisPhoto.getAdapter().getImageUrls());
        StartTest.waitFor(() -> "Lin".contentEquals(((TextView) hisPhoto.findViewById(R.id.name)).getText()));
    }

    /** The counter shows its words: shown, inside its window, as wide as its text and some pixels high. */
    private static void assertDrawn(TextView counter, String words) {
        android.graphics.Rect seen = new android.graphics.Rect();
        assertEquals(words, counter.getText().toString());
        assertTrue(counter.isShown() && counter.getGlobalVisibleRect(seen)
                && seen.intersect(0, 0, counter.getRootView().getWidth(), counter.getRootView().getHeight()));
        assertTrue(seen.width() + " px", seen.width() >= counter.getPaint().measureText(words) && seen.height() > 0);
    }
}

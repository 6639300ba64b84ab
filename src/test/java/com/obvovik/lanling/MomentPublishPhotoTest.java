package com.obvovik.lanling;


import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.activity.PublishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The publish screen's add tile: a photo picked there is posted with the moment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MomentPublishPhotoTest {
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
    public void aPhotoAddedOnThePublishScreenIsPostedWithTheMoment() throws Exception {
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900001041", "Yun");
        PublishActivity publish = MomentsTest.tapToOpen(main, R.id.publish_button, PublishActivity.class);
        RecyclerView media = publish.findViewById(R.id.media_recycler_view);
        StartTest.waitFor(() -> media.getChildCount() == 1 && media.getChildAt(0).getHeight() > 0); // the add tile

        StartTest.aMomentLater();
        ScreenText.tapView(media.getChildAt(0));
        SocialCase.tapListItem(publish.getString(com.bellenor.coudui.R.string.moment_choose_picture));
        SocialCase.pickScreenshot(publish);
        StartTest.waitFor(() -> media.getChildCount() == 2); // the photo, then the add tile

        ((android.widget.EditText) publish.findViewById(R.id.edit_text)).setText("Lake at dusk");
        StartTest.aMomentLater();
        ScreenText.tapMenuItem(R.id.toast_button);
        String me = backend.store().userByPhone("13900001041").id;
        ChatTest.waitLong(() -> MomentsTest.postsOf(backend, me).size() == 1);
        assertEquals("image", MomentsTest.postsOf(backend, me).get(0).type);
        assertEquals(1, MomentsTest.postsOf(backend, me).get(0).images.size());
        java.io.File[] sent = new java.io.File(publish.getCacheDir(), "compressed").listFiles(); // the JPEG the app made of her photo and uploaded
        assertEquals(1, sent.length);
        try (java.io.InputStream served = new java.net.URL(MomentsTest.postsOf(backend, me).get(0).images.get(0)).openStream()) {
            org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(sent[0].toPath()), served.readAllBytes()); // served at the URL her moment shows
        }
    }
}

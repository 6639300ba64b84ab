package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Another user's page: a finger on her moments' pictures opens her moments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class UserPageMomentsTest {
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
    public void aTapOnHerMomentsPicturesOpensHerMoments() {
        Store.User author = backend.addUser("13900001041", "Mei");
        Store.Moment moment = backend.store().addMoment(author.id, "Morning tea by the window");
        synchronized (backend.store()) {
            moment.type = "image";
            moment.images.add(backend.baseUrl() + "static/tea.png");
        }
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900001042", "Lan");
        MomentsTest.waitToSee("Morning tea by the window");

        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Morning tea by the window").findViewById(R.id.avatar));
        Intent intent = MomentsTest.nextStartedOf(UserActivity.class, main);
        UserActivity page = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView pictures = page.findViewById(R.id.feed_overview_recyclerview);
        StartTest.waitFor(() -> pictures.getChildCount() == 1 && pictures.getChildAt(0).getHeight() > 0);
        StartTest.aMomentLater();
        ScreenText.tapView(pictures.getChildAt(0));
        Intent moments = MomentsTest.nextStartedOf(com.obvovik.lanling.feature.moment.MyMomentActivity.class, page);
        assertEquals(author.id, ((com.obvovik.base.model.User) moments.getSerializableExtra("key_user")).getUid());
    }
}

package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's page, opened by a finger on their avatar on a moment in the feed: her gift wall and her moments' pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class UserPageTest {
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
    public void anotherUsersPageOpensFromTheirMomentAndShowsThem() throws Exception {
        Store.User author = backend.addUser("13900001031", "Mei");
        author.extra.put("soliloquy", "Loves hiking and tea");
        author.extra.put("height", "165 cm"); // her profile's basic facts
        author.extra.put("profession", "Teacher");
        Store.Moment moment = backend.store().addMoment(author.id, "Morning tea by the window");
        synchronized (backend.store()) {
            moment.type = "image";
            moment.images.add(backend.baseUrl() + "static/tea.png");
        }
        backend.addUser("13900001033", "Tom");
        backend.adminCreditCoins("13900001033", 10);
        assertEquals(200, backend.giftFrom("13900001033", author.id, "gift_rose", 1));
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900001032", "Lan");
        MomentsTest.waitToSee("Morning tea by the window");
        String me = backend.store().userByPhone("13900001032").id;

        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Morning tea by the window").findViewById(R.id.avatar));
        Intent intent = MomentsTest.nextStartedOf(UserActivity.class, main);
        UserActivity page = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        StartTest.waitFor(() -> "Mei".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));
        // 'Verify' reads on the page (3:1 or more), her age on its badge
        int pageColour = ((android.graphics.drawable.ColorDrawable) page.getWindow().getDecorView().getBackground()).getColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((TextView) page.findViewById(R.id.verify)).getCurrentTextColor(), pageColour) >= 3);
        TextView age = page.findViewById(R.id.sex_and_age);
        int badge = ((android.graphics.drawable.BitmapDrawable) age.getBackground()).getBitmap().getPixel(0, 0);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(age.getCurrentTextColor(), badge) >= 3);
        MomentsTest.waitToSee("Loves hiking and tea");
        RecyclerView tags = page.findViewById(R.id.user_tag_recyclerview); // 基本资料
        StartTest.waitFor(() -> SocialCase.texts(tags).contains("165 cm") && SocialCase.texts(tags).contains("Teacher") && tags.isShown());
        RecyclerView wall = page.findViewById(R.id.gift_wall_recyclerview); // the rose Tom gave her
        StartTest.waitFor(() -> wall.getChildCount() == 1 && SocialCase.texts(wall).contains("玫瑰") && wall.isShown());
        RecyclerView pictures = page.findViewById(R.id.feed_overview_recyclerview);
        StartTest.waitFor(() -> pictures.getChildCount() == 1 && pictures.getChildAt(0).getHeight() > 0);
        assertTrue(author.visitors.containsKey(me)); // the backend counts the visit
    }
}

package com.obvovik.lanling;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.MyMomentActivity;
import com.obvovik.lanling.feature.prirolio.PriroLioActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.feature.view.DecorationLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The avatar frame she wears (dress-up, put on) is drawn over her avatar on her own moments; a second frame worn replaces it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AvatarFrameTest {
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
    public void theFrameSheWearsShowsOverHerAvatarOnHerMoments() throws Exception {
        String phone = "13900000472";
        Store.User me = backend.addUser(phone, "Mei");
        backend.store().addMoment(me.id, "My framed post");
        me.checkIns.add(java.time.LocalDate.now(Store.ZONE)); // no check-in dialog over the Mine tab
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        backend.adminGrantDress(phone, "head_frame", "Star frame", 7);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        MomentsTest.waitToSee(main.getString(com.bellenor.coudui.R.string.encourage_member_count_owner, "0"));
        StartTest.aMomentLater();
        StartTest.click(R.id.close); // the Mine tab's invite encouragement
        seeFrameOnHerMoments(main, wear(main, me, 0));
        backend.adminGrantDress(phone, "head_frame", "Rose frame", 7);
        seeFrameOnHerMoments(main, wear(main, me, 1)); // the second frame worn shows instead of the first
    }

    /** Wears her dress item at this index on the dress-up screen; gives its icon, a placeholder image served by the backend. */
    private static Object wear(MainActivity main, Store.User me, int index) {
        PriroLioActivity dress = MomentsTest.tapToOpen(main, R.id.clPrirolio, PriroLioActivity.class);
        RecyclerView[] list = new RecyclerView[1]; // in the screen's page, which comes a moment after the screen
        StartTest.waitFor(() -> (list[0] = dress.findViewById(R.id.rv_dress_list)) != null && list[0].getChildCount() == index + 1);
        Button wear = dress.findViewById(R.id.btn_dress);
        StartTest.aMomentLater();
        ScreenText.tapView(list[0].getChildAt(index).findViewById(R.id.clRootView));
        int shown = index == 0 ? com.bellenor.coudui.R.string.my_address_start_wear : com.bellenor.coudui.R.string.my_address_change_install;
        StartTest.waitFor(() -> dress.getString(shown).contentEquals(wear.getText()));
        StartTest.aMomentLater();
        ScreenText.tapView(wear);
        StartTest.waitFor(() -> "put_on".equals(me.dresses.get(index).get("wearType")));
        StartTest.aMomentLater();
        dress.onBackPressed();
        return me.dresses.get(index).get("icon");
    }

    /** Her moments show the frame's picture (its colour comes from its path; a ring, her avatar seen through it) over her avatar, at its size; then back to the Mine tab. */
    private static void seeFrameOnHerMoments(MainActivity main, Object frame) throws Exception {
        ActivityController<UserActivity> page = open(main, R.id.avatar, UserActivity.class);
        StartTest.waitFor(() -> page.get().findViewById(R.id.moment_overview_layout).isShown());
        ActivityController<MyMomentActivity> mine = open(page.get(), R.id.moment_overview_layout, MyMomentActivity.class);
        View row = mine.get().getWindow().getDecorView();
        StartTest.waitFor(() -> SocialCase.texts(row).contains("My framed post"));
        DecorationLayout decoration = row.findViewById(R.id.avatar_decoration);
        StartTest.waitFor(() -> decoration.isShown() && decoration.getSvgaView().getDrawable() instanceof BitmapDrawable);
        assertEquals(frame, decoration.getUser().mDecorateKey);
        Bitmap drawn = ((BitmapDrawable) decoration.getSvgaView().getDrawable()).getBitmap();
        assertEquals(0xff000000 | new URI(String.valueOf(frame)).getRawPath().hashCode(), drawn.getPixel(2, 2));
        assertEquals(0, Color.alpha(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2))); // her avatar shows through its middle
        View avatar = row.findViewById(R.id.avatar);
        int[] at = new int[2], avatarAt = new int[2];
        decoration.getSvgaView().getLocationOnScreen(at);
        avatar.getLocationOnScreen(avatarAt);
        assertArrayEquals(avatarAt, at);
        assertTrue(avatar.getHeight() > 0);
        assertEquals(avatar.getHeight(), decoration.getSvgaView().getHeight());
        StartTest.aMomentLater();
        for (ActivityController<?> back : java.util.Arrays.asList(mine, page)) {
            back.get().onBackPressed();
            back.pause().stop().destroy();
        }
    }

    /** Taps the control and builds the activity that it started, as Android would. */
    private static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> cls) {
        StartTest.aMomentLater();
        StartTest.click(id);
        ActivityController<T> next = Robolectric.buildActivity(cls, MomentsTest.nextStartedOf(cls, from)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }
}

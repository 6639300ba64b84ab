package com.obvovik.lanling;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The avatar frame she wears (dress-up, put on) shows over her avatar on her own moments. */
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
    public void theFrameSheWearsShowsOverHerAvatarOnHerMoments() {
        String phone = "13900000472";
        Store.User me = backend.addUser(phone, "Mei");
        backend.store().addMoment(me.id, "My framed post");
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        backend.adminGrantDress(phone, "head_frame", "Star frame", 7);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        PriroLioActivity dress = MomentsTest.tapToOpen(main, R.id.clPrirolio, PriroLioActivity.class);
        Button wear = dress.findViewById(R.id.btn_dress);
        StartTest.waitFor(() -> dress.findViewById(R.id.rv_dress_list) != null
                && ((RecyclerView) dress.findViewById(R.id.rv_dress_list)).getChildCount() == 1
                && dress.getString(com.bellenor.coudui.R.string.my_address_start_wear).contentEquals(wear.getText()));
        StartTest.aMomentLater();
        ScreenText.tapView(wear);
        StartTest.waitFor(() -> "put_on".equals(me.dresses.get(0).get("wearType")));
        Object frame = me.dresses.get(0).get("icon"); // its placeholder image, served by the backend
        StartTest.aMomentLater();
        dress.onBackPressed();

        UserActivity page = MomentsTest.tapToOpen(main, R.id.avatar, UserActivity.class);
        StartTest.waitFor(() -> page.findViewById(R.id.moment_overview_layout).isShown());
        MyMomentActivity mine = MomentsTest.tapToOpen(page, R.id.moment_overview_layout, MyMomentActivity.class);
        View row = mine.getWindow().getDecorView();
        StartTest.waitFor(() -> SocialCase.texts(row).contains("My framed post"));
        DecorationLayout decoration = row.findViewById(R.id.avatar_decoration);
        StartTest.waitFor(decoration::isShown);
        assertTrue(String.valueOf(frame).startsWith(backend.baseUrl() + "static/"));
        assertEquals(frame, decoration.getUser().mDecorateKey);
    }
}

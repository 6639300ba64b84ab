package com.obvovik.lanling;

import android.widget.TextView;

import app.goddess.apply.GoddessIncomeActivity;
import backend.Json;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Mine -> goddess income: a woman's video calls answered today and this week, and the week's board, from the backend's calls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GoddessIncomeTest {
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
    public void herIncomePageShowsTheCallsSheAnswered() {
        Store.User mei = backend.addUser("13900000551", "Mei");
        mei.sex = "WOMAN";
        Store.User bo = backend.addUser("13900000552", "Bo");
        long now = System.currentTimeMillis();
        synchronized (backend.store()) {
            backend.store().videoCalls.add(Json.obj("channelId", "video_1", "kind", "video", "fromUid", bo.id, "toUid", mei.id,
                    "state", "ended", "createTime", now - 240_000L, "connectTime", now - 230_000L, "endTime", now - 60_000L,
                    "minutes", 3L, "coins", 90L));
            backend.store().videoCalls.add(Json.obj("channelId", "video_2", "kind", "video", "fromUid", bo.id, "toUid", mei.id,
                    "state", "ended", "createTime", now - 30_000L, "endTime", now - 20_000L));
        }
        MainActivity main = StartTest.mainAs(backend, "13900000551", "Mei");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        GoddessIncomeActivity income = MomentsTest.tapToOpen(main, R.id.goddess_layout, GoddessIncomeActivity.class);

        MomentsTest.waitToSee("今日接听3分钟");
        String rate = ((TextView) income.findViewById(R.id.rate)).getText().toString();
        org.junit.Assert.assertEquals("本周接听率50%", rate);

        // the week's board shows her row: first, 3 minutes
        androidx.recyclerview.widget.RecyclerView board = income.findViewById(R.id.goddess_list);
        StartTest.waitFor(() -> board.getChildCount() > 0);
        android.view.View first = board.getChildAt(0);
        org.junit.Assert.assertTrue(ScreenText.tappable(first));
        org.junit.Assert.assertEquals("Mei", ((TextView) first.findViewById(R.id.name)).getText().toString());
        org.junit.Assert.assertEquals("3", ((TextView) first.findViewById(R.id.time)).getText().toString());
    }
}

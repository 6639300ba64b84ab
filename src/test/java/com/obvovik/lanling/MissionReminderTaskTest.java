package com.obvovik.lanling;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.Store;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.mission.activity.MissionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A task row acts on its own: the reminder task adds the calendar reminder, and the list shows it done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MissionReminderTaskTest extends SocialCase {

    @Test
    public void theReminderTaskTurnsTheReminderOnAndIsThenDone() {
        String phone = "13900000370";
        Store.User me = backend.addUser(phone, "Lan");
        me.checkInReminder = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, DeviceCalendar.AUTHORITY);
        MainActivity main = mainAs(phone, "Lan");

        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.mission_layout);
        MissionListActivity missions = open(main, MissionListActivity.class);
        RecyclerView list = missions.findViewById(R.id.recyclerview);
        waitFor(() -> texts(list).contains("开启签到提醒"), list);

        StartTest.aMomentLater();
        ScreenText.tapView(row(list, "开启签到提醒"));
        waitFor(() -> me.checkInReminder, list);
        assertEquals(1, calendar.rows("events").size());
        waitFor(() -> texts(row(list, "开启签到提醒")).contains("已完成"), list);
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child).contains(title)) {
                return child;
            }
        }
        throw new AssertionError("no row " + title + " in\n" + texts(list));
    }
}

package com.obvovik.lanling;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import backend.Store;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in reminder switch on the Mine tab: turning it on and off is stored by the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ReminderSwitchTest extends SocialCase {

    @Test
    public void turningTheReminderOnAndOffIsStored() {
        String phone = "13900000320";
        Store.User me = backend.addUser(phone, "Lan");
        me.checkInReminder = false;
        me.checkIns.add(LocalDate.now(Store.ZONE)); // no check-in dialog over the Mine tab
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, DeviceCalendar.AUTHORITY);
        MainActivity main = mainAs(phone, "Lan");

        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        SwitchCompat remind = main.findViewById(R.id.cbRemind);
        TextView days = main.findViewById(R.id.tvSignInDay); // shown with the sign-in data, which sets the switch
        waitFor(() -> days.getText().toString().endsWith("天") && !remind.isChecked(), remind);

        ScreenText.tapView(remind); // on
        waitFor(() -> me.checkInReminder, remind);
        assertTrue(remind.isChecked());
        assertEquals(1, calendar.rows("events").size()); // the daily reminder in the device's calendar

        StartTest.aMomentLater();
        ScreenText.tapView(remind); // off: asks first
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.click(R.id.secondary_button); // "确认"
        waitFor(() -> !me.checkInReminder, remind);
        assertFalse(remind.isChecked());
        assertEquals(0, calendar.rows("events").size());
    }
}

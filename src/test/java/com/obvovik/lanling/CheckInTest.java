package com.obvovik.lanling;

import android.widget.Button;

import backend.LocalBackend;
import backend.Store;
import checkin.dialog.CheckInDialogFragment;
import checkin.dialog.CheckInSuccessDialogFragment;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static org.junit.Assert.assertTrue;

/** The daily check-in that the main screen offers to a user who hasn't checked in today. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {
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
    public void checkingInFromTheMainScreensDialogIsStoredAndRewarded() {
        String phone = "13900000040";
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        CheckInDialogFragment[] dialog = new CheckInDialogFragment[1];
        StartTest.waitFor(() -> (dialog[0] = find(main, CheckInDialogFragment.class)) != null && dialog[0].getView() != null);
        Button checkIn = dialog[0].requireView().findViewById(R.id.check_in_button);
        assertTrue(checkIn.isEnabled());

        ScreenText.tapView(checkIn);
        StartTest.waitFor(() -> find(dialog[0], CheckInSuccessDialogFragment.class) != null);
        assertTrue(backend.store().userByPhone(phone).checkIns.contains(LocalDate.now(Store.ZONE)));
    }

    private static <T> T find(Object host, Class<T> type) {
        java.util.List<androidx.fragment.app.Fragment> fragments = host instanceof MainActivity
                ? ((MainActivity) host).getSupportFragmentManager().getFragments()
                : ((androidx.fragment.app.Fragment) host).getChildFragmentManager().getFragments();
        for (androidx.fragment.app.Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}

package com.obvovik.lanling;

import android.widget.TextView;

import app.sollatix.choice.UserSchoolgirlChoiceDialog;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A new man picks one of each pair of recommended women; each pick greets her. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NewManGreetingTest {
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
    public void threePicksGreetThreeWomenAndShowThem() {
        List<Store.User> women = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Store.User w = backend.addUser("1390000044" + i, "Girl" + i);
            w.sex = "WOMAN";
            women.add(w);
        }
        backend.addUser("13900000450", "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13900000450", "Lan");

        // the step that follows the interest labels (UserLabelChoiceDialog's last answer)
        new UserSchoolgirlChoiceDialog().show(main.getSupportFragmentManager(), "UserSchoolgirlChoiceDialog");
        StartTest.waitFor(() -> ScreenText.describe().contains("Girl"));
        List<String> picked = new ArrayList<>();
        for (int page = 0; page < 3; page++) {
            StartTest.aMomentLater();
            StartTest.aMomentLater();
            TextView left = findLeftName();
            picked.add(left.getText().toString());
            StartTest.click(R.id.rlLeft);
        }
        StartTest.waitFor(() -> women.stream().filter(w -> !w.greetingsReceived.isEmpty()).count() == 3);
        for (Store.User w : women) {
            assertEquals(w.name, picked.contains(w.name) ? 1 : 0, w.greetingsReceived.size());
        }
        androidx.fragment.app.Fragment result = main.getSupportFragmentManager().findFragmentByTag("UserChoiceSuccessDialog");
        assertNotNull(result);
        // the result shows the three women she greeted, side by side in one row of three
        androidx.recyclerview.widget.RecyclerView list = result.requireView().findViewById(R.id.rvUserList);
        StartTest.waitFor(() -> list.getChildCount() == 3);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            android.view.View cell = list.getChildAt(i);
            TextView name = cell.findViewById(R.id.name);
            assertTrue(name.isShown() && name.getHeight() > 0 && cell.findViewById(R.id.avatar).getHeight() > 0);
            assertEquals(list.getChildAt(0).getTop(), cell.getTop());
            assertTrue(i == 0 || cell.getLeft() > list.getChildAt(i - 1).getLeft());
            shown.add(name.getText().toString());
        }
        assertTrue(shown.containsAll(picked));
    }

    private static TextView findLeftName() {
        for (android.view.View root : ScreenText.roots()) {
            TextView v = root.findViewById(R.id.tvLeftName);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError(ScreenText.describe());
    }
}

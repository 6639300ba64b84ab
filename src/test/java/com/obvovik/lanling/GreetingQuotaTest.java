package com.obvovik.lanling;

import android.widget.TextView;

import app.sollatix.ui.QuickSollatixChoiceDialog;
import app.sollatix.ui.QuickSollatixDialogFragment;
import app.sollatix.ui.SollatixNotAccessDialog;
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

import java.time.LocalDate;
import java.time.ZoneId;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The day's free greetings used up: the text greeting offers the wait instead of the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GreetingQuotaTest {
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
    public void withTheDaysGreetingsUsedUpTheTextGreetingShowsTheWait() {
        backend.addUser("13900000411", "Mei").sex = "WOMAN";
        Store.User me = backend.addUser("13900000410", "Lan");
        me.sex = "MAN";
        me.extra.put("greetDay", LocalDate.now(ZoneId.of("Asia/Shanghai")).toString());
        me.extra.put("greetCount", "20");

        MainActivity main = StartTest.mainAs(backend, "13900000410", "Lan");
        new QuickSollatixChoiceDialog().show(main.getSupportFragmentManager(), QuickSollatixChoiceDialog.Companion.getTAG());
        StartTest.waitFor(() -> QuickSollatixChoiceDialog.Companion.getCountDown() != null);
        StartTest.aMomentLater();
        StartTest.click(R.id.text_sollatix);

        SollatixNotAccessDialog wait = (SollatixNotAccessDialog) main.getSupportFragmentManager()
                .findFragmentByTag(SollatixNotAccessDialog.Companion.getTAG());
        assertNotNull(wait);
        TextView time = wait.requireView().findViewById(R.id.time);
        StartTest.waitFor(() -> time.getText().length() > 0); // the time left until the next free greetings
        assertNull(main.getSupportFragmentManager().findFragmentByTag(QuickSollatixDialogFragment.Companion.getTAG()));
        assertTrue(ScreenText.describe(), ScreenText.describe().contains("Check rule"));
        assertTrue(me.greeted.isEmpty());
    }
}

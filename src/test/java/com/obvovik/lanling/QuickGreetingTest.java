package com.obvovik.lanling;

import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import app.sollatix.ui.QuickSollatixChoiceDialog;
import app.sollatix.ui.QuickSollatixDialogFragment;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A man greets a batch of recommended women with one tap (quick text greeting). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class QuickGreetingTest {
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
    public void aManGreetsTheRecommendedWomenInOneBatch() {
        Store.User mei = backend.addUser("13900000401", "Mei");
        mei.sex = "WOMAN";
        Store.User yun = backend.addUser("13900000402", "Yun");
        yun.sex = "WOMAN";
        Store.User me = backend.addUser("13900000400", "Lan");
        me.sex = "MAN";

        MainActivity main = StartTest.mainAs(backend, "13900000400", "Lan");
        // nothing in the app opens the greeting choice today; it is shown on the main screen
        new QuickSollatixChoiceDialog().show(main.getSupportFragmentManager(), QuickSollatixChoiceDialog.Companion.getTAG());
        StartTest.waitFor(() -> QuickSollatixChoiceDialog.Companion.getAvailableNum() == 20);
        StartTest.aMomentLater();
        StartTest.click(R.id.text_sollatix);
        StartTest.waitFor(() -> ScreenText.describe().contains("Mei") && ScreenText.describe().contains("Yun"));
        StartTest.aMomentLater();
        // each woman shows picked; a tap on her check shows her unpicked, a second one picked again
        ImageView check = MomentsTest.rowShowing("Yun").findViewById(R.id.check_view);
        Drawable picked = check.getDrawable().getCurrent();
        ScreenText.tapView(check);
        StartTest.aMomentLater();
        assertNotSame(picked, check.getDrawable().getCurrent());
        ScreenText.tapView(check);
        StartTest.aMomentLater();
        assertSame(picked, check.getDrawable().getCurrent());
        StartTest.click(R.id.button);

        StartTest.waitFor(() -> yun.greetingsReceived.size() == 1 && mei.greetingsReceived.size() == 1); // one batch, greeted one after the other
        assertEquals(1, mei.greetingsReceived.size());
        assertEquals(me.id, mei.greetingsReceived.get(0).get("fromUid"));
        assertTrue(me.greeted.contains(mei.id) && me.greeted.contains(yun.id));
    }

    @Test
    public void aWomanWithNoOneLeftToGreetCannotSendHerWordsToNobody() {
        Store.User her = backend.addUser("13900000403", "Hua");
        her.sex = "WOMAN";
        for (Store.User each : backend.store().users()) {
            her.greeted.add(each.id); // she has greeted everyone here already
        }
        MainActivity main = StartTest.mainAs(backend, "13900000403", "Hua");
        // only a man's greeting choice opens it today; it is shown on the main screen
        QuickSollatixDialogFragment dialog = new QuickSollatixDialogFragment();
        dialog.show(main.getSupportFragmentManager(), QuickSollatixDialogFragment.Companion.getTAG());
        StartTest.waitFor(() -> dialog.getView() != null && !dialog.requireView().findViewById(R.id.button).isEnabled());
        StartTest.aMomentLater();
        ((EditText) dialog.requireView().findViewById(R.id.extraString)).setText("你好呀");
        boolean sendable = dialog.requireView().findViewById(R.id.button).isEnabled();
        StartTest.aMomentLater();
        StartTest.click(R.id.close); // she closes it, and its handlers go with it
        StartTest.waitFor(() -> dialog.getView() == null);
        assertFalse(sendable);
    }
}

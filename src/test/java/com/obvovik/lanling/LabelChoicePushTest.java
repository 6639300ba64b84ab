package com.obvovik.lanling;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.sollatix.choice.UserLabelChoiceDialog;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.register.activity.RegisterActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The label choice that the server's USER_LABEL_CHOICE push opens for a man new to the app: one pick per
 * step is stored, then people to greet are offered.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelChoicePushTest {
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
    public void eachStepsPickIsStoredAndThenPeopleToGreetAreOffered() {
        String phone = "13900000521";
        RegisterActivity register = AccountTest.registerFor(backend, phone);
        AccountTest.answerLocation(register, false);
        Intent next = AccountTest.submitFirstPage(register, "Yun", false); // a new man
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Store.User me = backend.store().userByPhone(phone);
        assertEquals("MAN", me.sex);

        // his home asks for its dialogs; the server's label choice push reaches his app
        for (String[] step : new String[][] {{"purpose", "friends"}, {"area", "same_city"}, {"way", "voice"}}) {
            RecyclerView[] list = new RecyclerView[1];
            ChatTest.waitLong(() -> {
                Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("UserLabelChoiceDialog");
                list[0] = dialog instanceof UserLabelChoiceDialog && dialog.getView() != null ? dialog.requireView().findViewById(R.id.labelList) : null;
                return list[0] != null && list[0].getChildCount() == 3;
            });
            StartTest.aMomentLater();
            // the step's title reads on the dim over his home (3:1 or more)
            androidx.fragment.app.DialogFragment shown = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UserLabelChoiceDialog");
            int dimmed = androidx.core.graphics.ColorUtils.compositeColors(android.graphics.Color.argb(Math.round(255 * shown.getDialog().getWindow().getAttributes().dimAmount), 0, 0, 0),
                    ((android.graphics.drawable.ColorDrawable) main.getWindow().getDecorView().getBackground()).getColor());
            org.junit.Assert.assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(
                    ((android.widget.TextView) shown.requireView().findViewById(R.id.tvTitle)).getCurrentTextColor(), dimmed) >= 3);
            ScreenText.tapView(list[0].getChildAt(0));
            StartTest.waitFor(() -> me.extra.containsKey("choice." + step[0]));
            assertEquals(step[1], me.extra.get("choice." + step[0]));
        }
        // the next step: people to greet (UserSchoolgirlChoiceDialog) are asked for
        StartTest.waitFor(() -> backend.calls().contains(app.font.ApiUrls.pathOf(app.font.ApiUrls.MAN_REGISTER_SOLLATIX_RECOMMEND_URL)));
    }
}

package com.obvovik.lanling;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Store;
import app.goddess.apply.GoddessApplyActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying to be a goddess: the conditions come from the backend; one who doesn't meet them is told why. */
@RunWith(RobolectricTestRunner.class)
public class GoddessApplyTest extends SocialCase {

    @Test
    public void aWomanWhoDoesNotMeetTheConditionsIsToldWhichOne() {
        String phone = "13900000330";
        Store.User mei = backend.addUser(phone, "Mei");
        mei.sex = "WOMAN";
        MainActivity main = mainAs(phone, "Mei");

        Router.getInstance().toGoddessApply(main);
        GoddessApplyActivity apply = open(main, GoddessApplyActivity.class);
        TextView calls = apply.findViewById(R.id.video_call_status);
        String status = apply.getString(com.bellenor.coudui.R.string.goddess_apply_condition_video_call_status, "0", "10");
        waitFor(() -> status.contentEquals(calls.getText()), calls.getRootView());
        assertEquals(apply.getString(com.bellenor.coudui.R.string.goddess_apply_verify_not_pass),
                ((TextView) apply.findViewById(R.id.verify_status)).getText().toString());
        ImageView button = apply.findViewById(R.id.apply_button);
        assertTrue(button.isEnabled());

        // not verified yet: a dialog says so and offers the verification
        ScreenText.tapView(button);
        shadowOf(Looper.getMainLooper()).idle();
        String notVerified = apply.getString(com.bellenor.coudui.R.string.goddess_apply_not_verify_dialog_title);
        assertTrue(ScreenText.describe(), ScreenText.describe().contains(notVerified));

        // verified, but fewer video calls answered than the conditions ask
        mei.extra.put("verify", "success");
        Router.getInstance().toGoddessApply(main);
        GoddessApplyActivity again = open(main, GoddessApplyActivity.class);
        TextView verify = again.findViewById(R.id.verify_status);
        String passed = again.getString(com.bellenor.coudui.R.string.goddess_apply_verify_pass);
        waitFor(() -> passed.contentEquals(verify.getText()), verify.getRootView());
        ScreenText.tapView(again.findViewById(R.id.apply_button));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("接听次数还不够哦～", ShadowToast.getTextOfLatestToast());
        assertFalse(mei.extra.containsKey("goddessReview"));
    }
}

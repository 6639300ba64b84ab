package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.font.ApiUrls;
import app.member.privilege.OpenVipDialog;
import app.visitor.fragment.VisitorFragment;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.visitor.VisitorHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The visitors page's VIP gate and a visitor's row offer the membership (the "open VIP" dialog) to a user without VIP. */
@RunWith(RobolectricTestRunner.class)
public class VisitorVipOfferTest extends SocialCase {

    @Test
    public void theGateAndAVisitorsRowOfferTheMembership() {
        String phone = "13900000133";
        Store.User lan = backend.addUser("13900000134", "Lan");
        backend.addUser(phone, "Mei").visitors.put(lan.id, System.currentTimeMillis());
        MainActivity main = mainAs(phone, "Mei");
        VisitorHistoryActivity visitors = VisitorTest.visitorsOf(main, "Lan");
        View list = page(visitors, VisitorFragment.class).requireView();

        StartTest.click(R.id.btn_opne_vip);
        waitFor(() -> offer(visitors) != null, list);
        org.junit.Assert.assertNotNull(((android.widget.ImageView) offer(visitors).requireView().findViewById(R.id.open_vip_iv_close)).getDrawable()); // its close shows a picture
        org.junit.Assert.assertNotNull(offer(visitors).requireView().getBackground()); // its words lie on its own background, not on the dimmed screen
        ((OpenVipDialog) offer(visitors)).dismiss();
        StartTest.aMomentLater();
        waitFor(() -> offer(visitors) == null, list);

        ScreenText.tapView(MomentsTest.rowShowing("Lan"));
        waitFor(() -> backend.calls().contains(ApiUrls.pathOf(ApiUrls.USER_PRIVILEDGE_ACTIVE)) && offer(visitors) != null, list);
    }

    private static Fragment offer(VisitorHistoryActivity visitors) {
        for (Fragment f : visitors.getSupportFragmentManager().getFragments()) {
            if (f instanceof OpenVipDialog && f.getView() != null) {
                return f;
            }
        }
        return null;
    }
}

package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import app.visitor.fragment.FootprintFragment;
import app.visitor.fragment.VisitorFragment;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.feature.visitor.VisitorHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Visitors of the user, behind the VIP gate, and the user's own footprints. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest extends SocialCase {

    @Test
    public void visitorsAreListedBehindTheVipGateForAUserWithoutVipAndOwnFootprintsInTheirTab() {
        String phone = "13900000130";
        Store.User lan = backend.addUser("13900000131", "Lan");
        Store.User mei = backend.addUser(phone, "Mei");
        mei.visitors.put(lan.id, System.currentTimeMillis());
        backend.addUser("13900000132", "Yun").visitors.put(mei.id, System.currentTimeMillis()); // Mei visited Yun
        MainActivity main = mainAs(phone, "Mei");

        VisitorHistoryActivity visitors = visitorsOf(main, "Lan");
        View list = page(visitors, VisitorFragment.class).requireView();
        assertTrue(visitors.findViewById(R.id.ll_open_vip).isShown()); // the gate: open VIP to see them
        assertTrue(visitors.findViewById(R.id.btn_opne_vip).isShown());
        View row = page(visitors, VisitorFragment.class).requireView().findViewById(R.id.visitor_name);
        assertFalse(((View) row.getParent()).findViewById(R.id.llSollatix).isShown()); // no greeting without VIP
        assertFalse(texts(list).contains("Yun"));

        assertTrue(ScreenText.tap(visitors.getString(com.bellenor.coudui.R.string.visitor_footprint_tab_title)));
        View footprints = page(visitors, FootprintFragment.class).requireView();
        waitFor(() -> texts(footprints).contains("Yun"), footprints);
        assertFalse(texts(footprints).contains("Lan"));

        // her footprint's row opens Yun's profile
        androidx.recyclerview.widget.RecyclerView rows = footprints.findViewById(R.id.visited_recyclerview);
        View yunsName = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.visitor_name);
            if ("Yun".contentEquals(shown.getText())) {
                yunsName = shown;
            }
        }
        StartTest.aMomentLater();
        ScreenText.tapView(yunsName);
        UserActivity profile = open(visitors, UserActivity.class);
        assertTrue("Yun".equals(((com.obvovik.base.model.User) profile.getIntent().getSerializableExtra("key_user")).getName()));
    }

    /** From the Mine tab, the visitor screen once its list shows this visitor. */
    static VisitorHistoryActivity visitorsOf(MainActivity main, String visitor) {
        StartTest.click(R.id.bottom_button_mine);
        // the Mine tab's data (its visitor count) first: when it comes later, the visitor screen rebuilds its pages
        StartTest.waitFor(() -> "1".contentEquals(((TextView) main.findViewById(R.id.tvVisitorNum)).getText()));
        StartTest.aMomentLater();
        StartTest.click(R.id.visitor_layout);
        VisitorHistoryActivity visitors = open(main, VisitorHistoryActivity.class);
        View list = page(visitors, VisitorFragment.class).requireView();
        waitFor(() -> texts(list).contains(visitor), list);
        return visitors;
    }
}

package com.obvovik.lanling;

import android.view.View;

import app.visitor.fragment.VisitorFragment;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.visitor.VisitorHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A visitor she never chatted with: his row offers a greeting (打招呼), not going on chatting. */
@RunWith(RobolectricTestRunner.class)
public class VisitorGreetTest extends SocialCase {

    @Test
    public void aVisitorNeverChattedWithIsOfferedAGreeting() {
        String phone = "13900000137";
        Store.User lan = backend.addUser("13900000138", "Lan");
        backend.addUser(phone, "Mei").visitors.put(lan.id, System.currentTimeMillis());
        backend.adminGrantVip(phone, "knight", 30);
        MainActivity main = mainAs(phone, "Mei");

        VisitorHistoryActivity visitors = VisitorTest.visitorsOf(main, "Lan");
        View row = (View) page(visitors, VisitorFragment.class).requireView().findViewById(R.id.visitor_name).getParent();
        assertTrue(row.findViewById(R.id.llSollatix).isShown());
        assertFalse(row.findViewById(R.id.llKeepChatting).isShown());
    }
}

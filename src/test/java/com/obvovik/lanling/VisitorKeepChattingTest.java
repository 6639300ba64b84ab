package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import app.visitor.fragment.VisitorFragment;
import backend.Store;

import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.visitor.VisitorHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A member's visitor row: 继续聊 opens the chat with that visitor. */
@RunWith(RobolectricTestRunner.class)
public class VisitorKeepChattingTest extends SocialCase {

    @Test
    public void aMemberGoesOnChattingWithHerVisitorFromHisRow() {
        String phone = "13900000135";
        Store.User lan = backend.addUser("13900000136", "Lan");
        Store.User mei = backend.addUser(phone, "Mei");
        mei.visitors.put(lan.id, System.currentTimeMillis());
        lan.greeted.add(mei.id); // he greeted her before: they have a chat
        backend.adminGrantVip(phone, "knight", 30);
        MainActivity main = mainAs(phone, "Mei");

        VisitorHistoryActivity visitors = VisitorTest.visitorsOf(main, "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.llKeepChatting);
        assertEquals(lan.id, MomentsTest.nextStartedOf(ChatActivity.class, visitors).getStringExtra("chat_id"));
    }
}

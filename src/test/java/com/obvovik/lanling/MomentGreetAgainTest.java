package com.obvovik.lanling;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.ViewUtils;
import backend.Store;

import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** A moment's author he greeted from the feed: after a reload her card opens the chat, with no second paid greeting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MomentGreetAgainTest extends SocialCase {
    @Test
    public void herCardOpensTheChatOnceHeGreetedHer() {
        Store.User mei = backend.addUser("13900001061", "Mei");
        mei.sex = "WOMAN";
        backend.store().addMoment(mei.id, "Kites over the river");
        Store.User me = backend.addUser("13900001062", "Lan");
        me.sex = "MAN";
        backend.adminCreditCoins("13900001062", 10);
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900001062", "Lan");
        MomentsTest.waitToSeeInFeed(main, "Kites over the river");
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Kites over the river").findViewById(R.id.sollatix_button)); // 搭讪: a rose
        StartTest.waitFor(() -> mei.greetingsReceived.size() == 1 && me.coins == 9);

        Object card = ViewUtils.getData(MomentsTest.rowShowing("Kites over the river").findViewById(R.id.sollatix_button));
        MomentsTest.pullToRefresh(main);
        View[] button = new View[1];
        StartTest.waitFor(() -> ViewUtils.getData(button[0] = MomentsTest.rowShowing("Kites over the river")
                .findViewById(R.id.sollatix_button)) != card); // the reloaded card
        StartTest.aMomentLater();
        assertEquals("私信", ((TextView) button[0]).getText().toString());
        ScreenText.tapView(button[0]);
        Intent chat = MomentsTest.nextStartedOf(ChatActivity.class, main);
        assertEquals(mei.id, chat.getStringExtra("uid"));
        StartTest.aMomentLater();
        assertEquals(1, mei.greetingsReceived.size());
        assertEquals(9, me.coins);
    }
}

package com.obvovik.lanling;


import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.feedback.activity.qa.QaActivity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The help page (Mine -> help): asking for help opens the chat with the service team's helper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HelpChatTest {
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
    public void askingForHelpOpensTheChatWithTheHelper() {
        MainActivity main = StartTest.mainAs(backend, "13900005401", "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        QaActivity help = MomentsTest.tapToOpen(main, R.id.help_layout, QaActivity.class);

        StartTest.aMomentLater();
        StartTest.click(R.id.requestHelp);
        Intent chat = MomentsTest.nextStartedOf(ChatActivity.class, help);
        assertEquals("", backend.store().userById(chat.getStringExtra("chat_id")).phone); // the service team's account
        assertEquals("helper", chat.getStringExtra("from"));
    }
}

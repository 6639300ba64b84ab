package com.obvovik.lanling;


import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.feedback.activity.qa.QaActivity;
import android.content.Intent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The help page (Mine -> help): its questions open their answers; asking for help opens the chat with the service team's helper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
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

    @After
    public void endTheAppProcess() throws Exception {
        new AccountTest().endTheAppProcess(); // two logins in one JVM
    }

    private static QaActivity helpPageAs(String phone) {
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        return MomentsTest.tapToOpen(main, R.id.help_layout, QaActivity.class);
    }

    @Test
    public void aTappedQuestionShowsItsAnswer() {
        helpPageAs("13900005402");
        MomentsTest.waitToSee("如何充值金币？");
        MomentsTest.waitToSee("如何修改个人资料？");
        String answer = "在“我的”页面点击签到栏，在弹出的签到窗口中签到即可领取当天奖励；打开签到提醒后，会在日历中提醒你每天签到。";
        assertFalse(ScreenText.describe().contains(answer));

        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("如何签到领取奖励？").findViewById(R.id.itemLayout));
        MomentsTest.waitToSee(answer);
    }

    @Test
    public void askingForHelpOpensTheChatWithTheHelper() {
        QaActivity help = helpPageAs("13900005401");

        StartTest.aMomentLater();
        StartTest.click(R.id.requestHelp);
        Intent chat = MomentsTest.nextStartedOf(ChatActivity.class, help);
        assertEquals("", backend.store().userById(chat.getStringExtra("chat_id")).phone); // the service team's account
        assertEquals("helper", chat.getStringExtra("from"));
    }
}

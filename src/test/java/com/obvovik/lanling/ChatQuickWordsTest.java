package com.obvovik.lanling;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.words.AddCommonWordsActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chat's quick words panel: a word added from it (at most 30 characters) is listed and a tap sends it; manage mode edits and deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatQuickWordsTest {
    private static LocalBackend backend;
    private static final String WORD = "在忙，晚点回你，今天的会开得太久了，等我开完会再来和你聊吧。";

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

    @Test
    public void aQuickWordAddedFromThePanelIsListedAndATapSendsItAsAText() {
        Store.User lin = backend.addUser("13900000442", "Lin");
        MainActivity main = StartTest.mainAs(backend, "13900000441", "Mei");
        ChatActivity chat = ChatTest.chatFromTheList(main, lin);

        StartTest.click(R.id.common_words);
        StartTest.click(R.id.add_common_word);
        AddCommonWordsActivity add = Robolectric.buildActivity(AddCommonWordsActivity.class,
                ChatTest.started(main, AddCommonWordsActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.edit_text)).setText(WORD + "!"); // 31 characters: the field keeps 30
        ScreenText.tapMenuItem(R.id.save);
        StartTest.waitFor(add::isFinishing);

        View list = chat.findViewById(R.id.common_words_list);
        ChatTest.waitLong(() -> ChatTest.shows(list, WORD));
        ScreenText.tapView(rowShowing(list, WORD));
        ChatTest.waitLong(() -> WORD.equals(ChatTest.lastSentTo(lin).optString("text")));
        ChatTest.waitLong(() -> ChatTest.shows(chat.findViewById(R.id.message_recyclerview), WORD));
    }

    @Test
    public void withAsManyWordsAsAllowedThereIsNoAddAndInManageModeOneIsEditedAndDeletingOneBringsAddBack() {
        Store.User lin = backend.addUser("13900000444", "Lin");
        MainActivity main = StartTest.mainAs(backend, "13900000443", "Mei");
        Store.User me = backend.store().userByPhone("13900000443");
        synchronized (backend.store()) {
            for (int i = 0; i < 10; i++) me.extra.put("commonWord.w" + i, "word " + i);
        }
        ChatActivity chat = ChatTest.chatFromTheList(main, lin);

        StartTest.click(R.id.common_words);
        View list = chat.findViewById(R.id.common_words_list);
        ChatTest.waitLong(() -> ChatTest.shows(list, "word 0"));
        assertFalse(chat.findViewById(R.id.add_common_word).isShown());

        StartTest.click(R.id.manage_common_words);
        StartTest.aMomentLater();
        View delete = rowShowing(list, "word 0").findViewById(R.id.ivDelete);
        assertTrue(delete.isShown());
        ScreenText.tapView(delete);
        MomentsTest.waitToSee("确定要删除本条常用语吗？");
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button); // 删除
        ChatTest.waitLong(() -> !ChatTest.shows(list, "word 0"));
        assertTrue(chat.findViewById(R.id.add_common_word).isShown());

        ScreenText.tapView(rowShowing(list, "word 1").findViewById(R.id.ivEdit));
        AddCommonWordsActivity edit = Robolectric.buildActivity(AddCommonWordsActivity.class,
                ChatTest.started(main, AddCommonWordsActivity.class)).setup().get();
        assertEquals("word 1", ((EditText) edit.findViewById(R.id.edit_text)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_text)).setText("word one");
        ScreenText.tapMenuItem(R.id.save);
        StartTest.waitFor(edit::isFinishing);
        ChatTest.waitLong(() -> ChatTest.shows(list, "word one"));
        synchronized (backend.store()) {
            assertFalse(me.extra.containsKey("commonWord.w0"));
            assertEquals("word one", me.extra.get("commonWord.w1"));
        }
    }

    /** The row of the quick words list that shows this text. */
    private static View rowShowing(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (ChatTest.shows(group.getChildAt(i), text)) return group.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " on screen:\n" + ScreenText.describe());
    }
}

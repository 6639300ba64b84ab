package com.obvovik.lanling;

import android.view.View;

import app.buffer.MessagePayload;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import in.srain.cube.request.JsonData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message tab's call tab: a video call the other user made is listed, and its row calls them back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ConversationCallTabTest {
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
    public void aCallFromAnotherUserIsListedAndItsRowCallsBack() {
        Store.User lin = backend.addUser("13900000502", "Lin");
        Store.User bo = backend.addUser("13900000503", "Bo");
        MainActivity main = StartTest.mainAs(backend, "13900000501", "Mei");
        String me = backend.store().userByPhone("13900000501").id;
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        // the record of a video call Lin made and Mei refused, as the IM server hands it over
        MessagePayload call = new MessagePayload(1004);
        JsonData attrs = JsonData.newMap();
        attrs.put("type", "reject");
        attrs.put("callParams", JsonData.create("{\"type\":\"videoCall\",\"channelId\":\"c1\",\"fromUser\":{\"uid\":\""
                + lin.id + "\"},\"toUser\":{\"uid\":\"" + me + "\"}}").getRawData());
        call.attrs = attrs;
        LocalNim.deliverIncoming(LocalNim.customMessage(lin.id, lin.id, SessionTypeEnum.P2P, call.toJson().toString()));
        ChatTest.conversationRow(main, "Lin"); // the message tab, once the call's chat is there
        // and the record of a 45 s video call Bo made, its duration in seconds
        MessagePayload talk = new MessagePayload(1004);
        talk.attrs = JsonData.create("{\"type\":\"call\",\"callDuration\":45,\"callParams\":{\"type\":\"videoCall\","
                + "\"channelId\":\"c2\",\"fromUser\":{\"uid\":\"" + bo.id + "\"},\"toUser\":{\"uid\":\"" + me + "\"}}}");
        LocalNim.deliverIncoming(LocalNim.customMessage(bo.id, bo.id, SessionTypeEnum.P2P, talk.toJson().toString()));
        ChatTest.conversationRow(main, "Bo");

        String title = main.getString(com.bellenor.coudui.R.string.main_conversation_fragment_title_call);
        StartTest.aMomentLater();
        ScreenText.settle(); // slides end: a tab strip takes a touch as a drag while it slides
        ScreenText.tapView(VoiceRoomTest.findText(main.getWindow().getDecorView(), title));
        ScreenText.settle(); // the pager's slide to the call page
        pullToRefresh(callPage(main.getSupportFragmentManager()).requireView().findViewById(R.id.swipe_refresh_layout));
        String rejected = main.getString(com.bellenor.coudui.R.string.main_conversation_call_desc_rejected);
        View[] row = new View[1];
        ChatTest.waitLong(() -> {
            View shown = VoiceRoomTest.findText(main.getWindow().getDecorView(), rejected);
            return shown != null && (row[0] = MomentsTest.rowShowing(rejected)) != null;
        });
        String lasted = main.getString(com.bellenor.coudui.R.string.main_conversation_call_desc_duration, "00:45");
        ChatTest.waitLong(() -> VoiceRoomTest.findText(main.getWindow().getDecorView(), lasted) != null);
        StartTest.aMomentLater();
        int asked = backend.calls().size();
        ScreenText.tapView(row[0]);
        StartTest.waitFor(() -> backend.calls().stream().skip(asked).anyMatch("/api/get/video/call/params"::equals));
    }

    private static androidx.fragment.app.Fragment callPage(androidx.fragment.app.FragmentManager fm) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f instanceof app.conversation.main.ConversationCallFragment) return f;
            androidx.fragment.app.Fragment inner = f.isAdded() ? callPage(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The user pulls the list down. */
    private static void pullToRefresh(View swipe) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        for (int[] step : new int[][] {{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 200},
                {android.view.MotionEvent.ACTION_MOVE, 600}, {android.view.MotionEvent.ACTION_MOVE, 1000}, {android.view.MotionEvent.ACTION_UP, 1000}}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t += 50, step[0], x, step[1], 0);
            swipe.dispatchTouchEvent(e);
            e.recycle();
        }
        // the pull's spinner calls the list's listener when its animation ends, which Robolectric never
        // reports to the view: called here as MomentsTest.pullToRefresh does
        try {
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StartTest.aMomentLater();
    }
}

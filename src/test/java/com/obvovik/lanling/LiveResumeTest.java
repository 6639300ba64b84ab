package com.obvovik.lanling;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity;
import com.obvovik.lanling.feature.live.activity.LiveRoomListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Live rooms: a host (not a matchmaker) whose room is still open taps it in the live list and resumes it as its host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveResumeTest {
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
        new LiveRoomTest().grantPhoneState();
    }

    @Test
    public void theHostTapsHerOpenRoomInTheListAndResumesIt() {
        Store.User me = backend.addUser("13913001101", "Mei");
        me.extra.put("verify", "success");
        Map<String, Object> live = backend.store().addLive(me, "Mei的直播间");
        live.put("type", "ROOM_TYPE_STUDIO");
        LiveRoomListActivity list = LiveRoomTest.openTheList(StartTest.mainAs(backend, "13913001101", "Mei")).get();
        View[] item = new View[1];
        StartTest.waitFor(() -> (item[0] = VoiceRoomTest.findText(list.getWindow().getDecorView(), "Mei的直播间")) != null);
        StartTest.aMomentLater();
        while (!(item[0].getParent() instanceof RecyclerView)) {
            item[0] = (View) item[0].getParent();
        }
        // the adapter's item listener, called as its own click handler would (see LiveRoomTest.enterFromTheList)
        RecyclerView recycler = (RecyclerView) item[0].getParent();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, item[0], recycler.getChildAdapterPosition(item[0]) - adapter.getHeaderLayoutCount());

        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(list)) != null);
        assertEquals(LiveRoomActivity.class.getName(), next[0].getComponent().getClassName()); // the host's screen
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, next[0]).setup().get();
        StartTest.waitFor(() -> backend.calls().contains("/api/resume/live"));
        StartTest.waitFor(() -> room.getViewModel().getChannelJoined().getValue() == Boolean.TRUE);
        assertEquals(live.get("liveId"), room.getLiveId());
        assertEquals(1, backend.store().lives.size()); // her room, not a new one
    }
}

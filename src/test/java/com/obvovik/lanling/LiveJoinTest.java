package com.obvovik.lanling;

import android.os.Looper;

import backend.LocalBackend;
import backend.Store;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity;
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.web.activity.Web2Activity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Live rooms: an H5 page (a home popup) joins the user to a live by its id over the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveJoinTest {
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

    @SuppressWarnings("unchecked")
    @Test
    public void aPageJoinsTheUserToALiveByItsId() {
        Store.User host = backend.addUser("13913000701", "Mei");
        Map<String, Object> live = backend.store().addLive(host, "Mei's live");
        Store.User user = backend.addUser("13913000702", "Lan");
        backend.addPopup(user.id, backend.baseUrl() + "h5/live?needLogin=true", "app_start");
        MainActivity main = StartTest.mainAs(backend, "13913000702", "Lan");
        Web2Activity web = Robolectric.buildActivity(Web2Activity.class,
                MomentsTest.nextStartedOf(Web2Activity.class, main)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BridgeWebView page = web.findViewById(R.id.web_view);
        page.callNative("tryJoinLiveRoom", "{\"liveId\":\"" + live.get("liveId") + "\",\"fromType\":\"h5\"}", null);

        LiveRoomAudienceActivity room = Robolectric.buildActivity(LiveRoomAudienceActivity.class,
                MomentsTest.nextStartedOf(LiveRoomAudienceActivity.class, web)).setup().get();
        StartTest.waitFor(() -> VoiceRoomTest.findText(room.getWindow().getDecorView(), "Mei's live") != null);
        StartTest.waitFor(() -> ((Set<String>) live.get("members")).contains(user.id));
        LiveRoomPlayerFragment player = (LiveRoomPlayerFragment) LiveRoomAudienceActivity.Companion.getCurrentFragment(room);
        assertEquals(live.get("imRoomId"), player.getImRoomId());
    }
}

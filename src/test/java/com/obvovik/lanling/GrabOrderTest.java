package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.lorsafen.activity.LorsaFenWaitingActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Calls: a man waiting in the voice match is dispatched to the women as an order; she accepts it
 * from the floating card, but another woman took him first: her card offers the match queue.
 */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderTest {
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
        new VideoCallTest().grantPhoneState();
    }

    /**
     * A woman (phone) logs in; a man (manPhone) joins the voice match from his app and the server
     * dispatches him to her as an order (its push); another woman (otherPhone) takes him first, so
     * when she accepts the order's card it shows "missed", and its confirm opens the match queue.
     * Gives that waiting screen.
     */
    static ActivityController<LorsaFenWaitingActivity> queueFromAMissedOrder(LocalBackend backend, String phone,
            String manPhone, String otherPhone) throws Exception {
        backend.addUser(phone, "Mei").sex = "WOMAN";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }
        Map<String, Object> order = dispatch(backend, manPhone, "Lan");

        backend.addUser(otherPhone, "Xue").sex = "WOMAN";
        backend.requestAs(otherPhone, ApiUrls.GRAB_ORDER_TAKE, "orderId=" + order.get("orderId"));
        StartTest.aMomentLater();
        StartTest.click(R.id.grab_order_accept);
        StartTest.waitFor(() -> CallEvaluateTest.find(R.id.grab_order_confirm).isShown()); // "missed"
        StartTest.aMomentLater();
        StartTest.click(R.id.grab_order_confirm);
        return Robolectric.buildActivity(LorsaFenWaitingActivity.class,
                MomentsTest.nextStartedOf(LorsaFenWaitingActivity.class, main)).setup();
    }

    /**
     * A man (manPhone) joins the voice match from his app; the server's dispatch of him (the
     * order's push to each woman) reaches her app, whose card shows it. Gives the order.
     */
    static Map<String, Object> dispatch(LocalBackend backend, String manPhone, String name) throws Exception {
        backend.addUser(manPhone, name).sex = "MAN";
        backend.requestAs(manPhone, ApiUrls.lorsaFenApplyUrl, "");
        Map<String, Object> order = null;
        for (Map<String, Object> o : backend.store().matchOrders.values()) {
            order = o; // the newest
        }
        StartTest.waitFor(() -> ScreenText.roots().stream().anyMatch(r -> r.findViewById(R.id.grab_order_accept) != null
                && r.findViewById(R.id.grab_order_accept).isShown()));
        assertTrue(ScreenText.describe().contains(name + "正在等待语音匹配"));
        return order;
    }

    @Test
    public void anOrderAnotherWomanTookFirstShowsMissedAndOffersHerTheMatchQueue() throws Exception {
        LorsaFenWaitingActivity waiting = queueFromAMissedOrder(backend, "13913000801", "13913000802", "13913000803").get();
        Map<String, Object> order = backend.store().matchOrders.values().iterator().next();
        assertEquals("taken", order.get("state"));
        assertEquals(backend.store().userByPhone("13913000803").id, order.get("takenBy"));
        assertTrue(ScreenText.roots().stream().noneMatch(r -> r.findViewById(R.id.grab_order_confirm) != null)); // the card is gone
        assertTrue(!waiting.isFinishing());
    }
}

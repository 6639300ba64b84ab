package com.obvovik.lanling;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.sollatix.choice.UserLabelChoiceDialog;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The label choice a USER_LABEL_CHOICE push opens: one pick per step is stored, then people to greet are offered. */
@RunWith(RobolectricTestRunner.class)
public class LabelChoicePushTest {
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
    public void eachStepsPickIsStoredAndThenPeopleToGreetAreOffered() {
        MainActivity main = StartTest.mainAs(backend, "13900000521", "Yun");
        Store.User me = backend.store().userByPhone("13900000521");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        String img = backend.baseUrl() + "static/label.png";
        String push = "{\"type\":\"serverPush\",\"data\":{\"eventList\":[{\"id\":\"ev-label-1\",\"key\":\"USER_LABEL_CHOICE\","
                + "\"needReceipt\":true,\"purpose\":[{\"type\":\"friends\",\"url\":\"" + img + "\"}],"
                + "\"area\":[{\"type\":\"same_city\",\"url\":\"" + img + "\"}],\"way\":[{\"type\":\"voice\",\"url\":\"" + img + "\"}]}]}}";
        LocalNim.deliverBroadcast(new BroadcastMessage(1, "server", System.currentTimeMillis(), push));

        for (String[] step : new String[][] {{"purpose", "friends"}, {"area", "same_city"}, {"way", "voice"}}) {
            RecyclerView[] list = new RecyclerView[1];
            ChatTest.waitLong(() -> {
                Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("UserLabelChoiceDialog");
                list[0] = dialog instanceof UserLabelChoiceDialog && dialog.getView() != null ? dialog.requireView().findViewById(R.id.labelList) : null;
                return list[0] != null && list[0].getChildCount() == 1;
            });
            StartTest.aMomentLater();
            list[0].getChildAt(0).performClick();
            StartTest.waitFor(() -> me.extra.containsKey("choice." + step[0]));
            assertEquals(step[1], me.extra.get("choice." + step[0]));
        }
        // the next step: people to greet (UserSchoolgirlChoiceDialog) are asked for
        StartTest.waitFor(() -> backend.calls().contains(app.font.ApiUrls.pathOf(app.font.ApiUrls.MAN_REGISTER_SOLLATIX_RECOMMEND_URL)));
    }
}

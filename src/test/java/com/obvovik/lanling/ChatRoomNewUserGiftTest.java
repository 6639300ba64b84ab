package com.obvovik.lanling;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.model.UserExtra;
import com.obvovik.lanling.router.Router;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A new user (the user config the backend pushes at the IM login has newPeoplePop) who opens the chat room's gift sheet is offered
 * the new-user gift (the backend notes the offer); taking it puts the gift into the backpack.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomNewUserGiftTest {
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
    public void grantPhoneState() throws Exception {
        StartTest.grantPhoneStateOnDevice();
        WalletTest.freshEventBus();
    }

    @Test
    public void theGiftSheetOffersANewUserTheNewUserGift() {
        Map<String, Object> room = backend.store().addChatroom("Tea house");
        MainActivity main = StartTest.mainAs(backend, "13900000481", "Lan");
        Store.User me = backend.store().userByPhone("13900000481");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        // the backend's config push at the IM login offers him, a user registered today, the new-user gift
        StartTest.waitFor(() -> UserExtra.getInstance().getExtraConfig() != null
                && Boolean.TRUE.equals(UserExtra.getInstance().getExtraConfig().get("newPeoplePop")));
        while (StartTest.nextStarted(main) != null) {
            // screens started before the chat room
        }
        Router.getInstance().openChatRoom(main, (String) room.get("chatroomId"), "conversation_list");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, StartTest.nextStarted(main)).setup().get();
        StartTest.waitFor(() -> "Tea house".contentEquals(screen.getTitle()));

        StartTest.aMomentLater();
        StartTest.click(R.id.gift);
        ChatTest.waitLong(() -> screen.getSupportFragmentManager().findFragmentByTag("ReceiveNewUserGiftDialog") != null
                && me.extra.containsKey("giftDiscountDialogShown"));
        StartTest.aMomentLater();
        StartTest.click(R.id.putPackage);
        ChatTest.waitLong(() -> "1".equals(me.extra.get("prize.gift_rose"))); // the new-user gift, in the backpack
        ChatTest.waitLong(() -> screen.getSupportFragmentManager().findFragmentByTag("ReceiveNewUserGiftDialog") == null);
        // and the backend's next config push offers it no more
        ChatTest.waitLong(() -> Boolean.FALSE.equals(UserExtra.getInstance().getExtraConfig().get("newPeoplePop")));
    }
}

package app.serverpush;

import android.text.TextUtils;

import app.serverpush.event.ServerPushEvent;

import in.srain.cube.request.JsonData;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The key -> event class table of server pushes: an event's "key" names the ServerPushEvent
 * subclass that handles it. A subclass takes the event's JsonData as its only constructor
 * argument, or (as PrizePushHandler) the key and the JsonData. Classes are looked up by name, so an event whose class is not in the build is
 * dropped like an unknown key.
 *
 * The server's key strings are not in the tree; each key here is the class's simple name without
 * its Push/Task/PushHandler suffix, in upper snake case (GrabOrderPush -> "GRAB_ORDER").
 */
public final class ServerPushEvents {

    private static final String[] CLASSES = {
            "app.chatroom.push.BanUserPushHandler",
            "app.chatroom.push.WelcomeEnterPushHandler",
            "app.push.handler.ActivityPushTask",
            "app.push.handler.AllChannelMessageTask",
            "app.push.handler.AppUserConfigUpdateTask",
            "app.push.handler.BlindDateInvitePush",
            "app.push.handler.BuoyListPush",
            "app.push.handler.ChatIdListPush",
            "app.push.handler.ConversationFetchTask",
            "app.push.handler.EntrySettingTask",
            "app.push.handler.FamilyChestUpdateTask",
            "app.push.handler.FamilyEnterRidingTask",
            "app.push.handler.FamilyHangUpTask",
            "app.push.handler.FamilySendMessageFinishTask",
            "app.push.handler.FamilySpeakerTask",
            "app.push.handler.FamilySpecialEffectTask",
            "app.push.handler.GirlGiftGuidePush",
            "app.push.handler.GoddessAlertTask",
            "app.push.handler.GoddessStatusTask",
            "app.push.handler.GrabOrderPush",
            "app.push.handler.GuardNearlyUpgradeTask",
            "app.push.handler.HeadFramePush",
            "app.push.handler.IntimacyLoveBeatingTask",
            "app.push.handler.IntimacyUpgradeTipTask",
            "app.push.handler.JoinFamilyTask",
            "app.push.handler.MyTabCountUpdateTask",
            "app.push.handler.NewcomerGuideOpenRedPacketPopTask",
            "app.push.handler.NewcomerGuideRedPacketPopTask",
            "app.push.handler.NoticeCountTask",
            "app.push.handler.OnTVHeaderInsertTask",
            "app.push.handler.PrizePushHandler",
            "app.push.handler.ReceivePushHandler",
            "app.push.handler.RelationshipPush",
            "app.push.handler.RoomTypeUpdateTask",
            "app.push.handler.ShowDescToastTask",
            "app.push.handler.TacitQuestionAnswerPush",
            "app.push.handler.UserExtraUpdateTask",
            "app.push.handler.UserLabelChoicePush",
            "app.push.handler.UserUpdateTask",
            "app.push.handler.UserVoiceUpdateTask",
            "app.push.handler.VideoCallSwitchTask",
            "app.task.AppToastTask",
            "app.task.VideoShieldTask",
            "com.obvovik.lanling.feature.serverpush.event.BuyVipSuccessPush",
            "com.obvovik.lanling.feature.serverpush.event.CharmingLevelUpPush",
            "com.obvovik.lanling.feature.serverpush.event.ExclusiveGoldCoinsForNoblesPush",
            "com.obvovik.lanling.feature.serverpush.event.GenerosityLevelUpPush",
            "com.obvovik.lanling.feature.serverpush.event.LanlingCommonDialogPush",
            "com.obvovik.lanling.feature.serverpush.event.LiveInviteUserAttachPush",
            "com.obvovik.lanling.feature.serverpush.event.NewUserTaskPopPush",
    };

    /** key -> class name */
    public static final Map<String, String> TABLE;

    static {
        Map<String, String> table = new LinkedHashMap<>();
        for (String className : CLASSES) {
            table.put(keyOf(className), className);
        }
        // the one server key the code names: PrizePushHandler's coin prize (PrizeDialogFragment)
        table.put("coinPrize", "app.push.handler.PrizePushHandler");
        TABLE = Collections.unmodifiableMap(table);
    }

    private ServerPushEvents() {
    }

    /** The key an event class answers to: simple name, suffix dropped, upper snake case. */
    public static String keyOf(String className) {
        String name = className.substring(className.lastIndexOf('.') + 1);
        for (String suffix : new String[]{"PushHandler", "Push", "Task"}) {
            if (name.endsWith(suffix) && name.length() > suffix.length()) {
                name = name.substring(0, name.length() - suffix.length());
                break;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // A word starts at an upper-case letter that follows a lower-case one, or that is
            // followed by a lower-case one after a run of capitals ("OnTVHeader" -> ON_TV_HEADER).
            if (i > 0 && Character.isUpperCase(c)
                    && (Character.isLowerCase(name.charAt(i - 1))
                    || (i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1))))) {
                sb.append('_');
            }
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString();
    }

    /**
     * Builds the event for one pushed item, or null when its key is unknown, its class is not in
     * the build or its constructor fails.
     */
    public static ServerPushEvent parse(JsonData data) {
        if (data == null) {
            return null;
        }
        String key = data.optString("key");
        String className = TextUtils.isEmpty(key) ? null : TABLE.get(key);
        if (className == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className);
            if (!ServerPushEvent.class.isAssignableFrom(cls)) {
                return null;
            }
            try {
                Constructor<?> constructor = cls.getConstructor(JsonData.class);
                return (ServerPushEvent) constructor.newInstance(data);
            } catch (NoSuchMethodException e) {
                return (ServerPushEvent) cls.getConstructor(String.class, JsonData.class).newInstance(key, data);
            }
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}

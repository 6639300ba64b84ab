// The URL table of the app's own HTTP backend: one constant per endpoint the code calls, each a
// path under one base URL. The base URL is a setting, so runs and tests point the app at a backend
// on this machine (see stubs/backend/LocalBackend.java).
package app.font;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every endpoint URL of the app's HTTP API, built as {@link #baseUrl} + a path.
 * <p>
 * The base URL is read once at class load from the system property {@value #BASE_URL_PROPERTY}
 * (or the environment variable {@value #BASE_URL_ENV}); without either it is
 * {@code http://127.0.0.1:18080/}. {@link #setBaseUrl(String)} moves every URL of this class and of
 * the other registered URL tables ({@code HttpConfig}, {@code Urls}) to another base at run time,
 * e.g. to a backend a test started on a free port. {@code app.urls.ServerUrls} and
 * {@code app.chat.endpoints.ChatUrls} take {@link #scheme} and {@link #currentHost} once, when they
 * load, so the base must be set before the Application starts.
 */
public final class ApiUrls {

    public static final String BASE_URL_PROPERTY = "lanling.api.baseUrl";
    public static final String BASE_URL_ENV = "LANLING_API_BASE_URL";
    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:" + DEFAULT_PORT + "/";

    /** Classes whose non-final static String fields hold URLs under the base URL. */
    private static final List<Class<?>> TABLES = new CopyOnWriteArrayList<>();

    /** The base URL, always ending with '/'. */
    public static String baseUrl = normalize(readBaseUrl());
    /** Scheme of the base URL ("http" for a local backend). */
    public static String scheme = schemeOf(baseUrl);
    /** host[:port] of the base URL. */
    public static String currentHost = hostOf(baseUrl);

    public static String ACCEPT_GAME_RISK_INVITE = url("api/accept/game/risk/invite");
    public static String ACCOUNT_CANCELLATION = url("api/account/cancel");
    public static String ACCOUNT_STATE = url("api/account/state");
    public static String ACTIVITY_BLESSED_BOARD = url("api/activity/blessed/board");
    public static String ACTIVITY_BLESSING = url("api/activity/blessing");
    public static String ADD_COMMON_WORD = url("api/add/common/word");
    public static String ADMIN_LIST_URL = url("api/admin/list");
    public static String ALL_LABELS = url("api/all/labels");
    public static String API_URL_GET_VERIFY_TOKEN = url("api/get/verify/token");
    public static String API_URL_UPLOAD_AVATAR = url("api/upload/avatar");
    public static String API_URL_USER_VERIFY_STATUS = url("api/user/verify/status");
    public static String APP_ACTIVE_URL = url("api/app/active");
    public static String APP_NOTIFICATION = url("api/app/notification");
    public static String APP_POPUPS = url("api/app/popups");
    public static String APP_STATE_REPORT = url("api/app/state/report");
    public static String APP_STATE_URL = url("api/app/state");
    public static String AUTO_FILL = url("api/auto/fill");
    public static String BACKPACK_GIFT_LIST = url("api/backpack/gift/list");
    public static String BACKPACK_LIST_URL = url("api/backpack/list");
    public static String BIND_WECHAT = url("api/bind/wechat");
    public static String BLACK_USER_URL = url("api/black/user");
    public static String BLIND_DATE_INVITE_REPLY = url("api/blind/date/invite/reply");
    public static String BLIND_DATE_PROCESS = url("api/blind/date/process");
    public static String CALL_CONNECT_URL = url("api/call/connect");
    public static String CALL_HANGUP_URL = url("api/call/hangup");
    public static String CALL_PARAMS_URL = url("api/call/params");
    public static String CALL_TOKEN_URL = url("api/call/token");
    public static String CAPTIONS_DIAMONDS_LIST = url("api/captions/diamonds/list");
    public static String CAPTIONS_DIAMONDS_LIST_MY = url("api/captions/diamonds/list/my");
    public static String CAPTIONS_REPLIES_LIST = url("api/captions/replies/list");
    public static String CAPTIONS_REPLIES_LIST_MY = url("api/captions/replies/list/my");
    public static String CFG_CHARM_LEVEL_FEED = url("api/cfg/charm/level/feed");
    public static String CHARGE_SWITCH_URL = url("api/charge/switch");
    public static String CHAT_ROOM_BAN_USER_URL = url("api/chat/room/ban/user");
    public static String CHECK_INTIMACY_URL = url("api/check/intimacy");
    public static String CHECK_IN_URL = url("api/check/in");
    public static String CHECK_ORDER_STATUS = url("api/pay/order/status");
    public static String CHECK_RED_PACKET = url("api/check/red/packet");
    public static String COIN_BALANCE = url("api/coin/balance");
    public static String COIN_CHARGE_INFO = url("api/coin/charge/info");
    public static String COIN_EXCHANGE_LIST = url("api/coin/exchange/list");
    public static String COIN_FIRST_CHARGE = url("api/coin/first/charge");
    public static String COIN_FIRST_CHARGE_PRODUCT = url("api/coin/first/charge/product");
    public static String COIN_FIRST_CHARGE_URL = url("api/coin/first/charge");
    public static String COIN_INCOME = url("api/coin/income");
    public static String COIN_PAY_ACCOUNT = url("api/coin/pay/account");
    public static String COIN_PRODUCT_CONFIRM = url("api/coin/product/confirm");
    public static String COIN_RECHARGE_PRODUCT_LIST_URL = url("api/coin/recharge/product/list");
    public static String COIN_SOLLATIX = url("api/coin/sollatix");
    public static String COIN_SOLLATIX_URL = url("api/coin/sollatix");
    public static String COMMON_WORD_DELETE = url("api/common/word/delete");
    public static String D7 = url("api/d7");
    public static String DELETE_COMMENT_URL = url("api/delete/comment");
    public static String EDIT_USER_LABELS = url("api/edit/user/labels");
    public static String FAMILY_APPLY_JOIN_LIST = url("api/family/apply/join/list");
    public static String FAMILY_APPLY_JOIN_URL = url("api/family/apply/join");
    public static String FAMILY_APPOINT_URL = url("api/family/appoint");
    public static String FAMILY_AT_USER_NUMBER_URL = url("api/family/at/user/number");
    public static String FAMILY_CHECK_IN_URL = url("api/family/check/in");
    public static String FAMILY_DISMISS_URL = url("api/family/dismiss");
    public static String FAMILY_EDIT_ANNOUNCEMENT_URL = url("api/family/edit/announcement");
    public static String FAMILY_EDIT_PROFILE_URL = url("api/family/edit/profile");
    public static String FAMILY_PROCESS_APPLY_URL = url("api/family/process/apply");
    public static String FAMILY_SPEAKER_ADD_URL = url("api/family/speaker/add");
    public static String FAMILY_BOARD_LIST = url("api/family/board/list");
    public static String FAMILY_BOARD_TOP1 = url("api/family/board/top1");
    public static String FAMILY_LOVE_BOARD_LIST = url("api/family/love/board/list");
    public static String FAMILY_CHAT_ROOM_USER_INFO = url("api/family/chat/room/user/info");
    public static String FAMILY_CHEST_HOME = url("api/family/chest/home");
    public static String FAMILY_CHEST_INFO = url("api/family/chest/info");
    public static String FAMILY_CHEST_LOTTERY = url("api/family/chest/lottery");
    public static String FAMILY_CHEST_OPEN = url("api/family/chest/open");
    public static String FAMILY_CHEST_RECEIVE_COIN_URL = url("api/family/chest/receive/coin");
    public static String FAMILY_CHEST_RECEIVE_RECORD = url("api/family/chest/receive/record");
    public static String FAMILY_CHEST_UPGRADE_RULE = url("api/family/chest/upgrade/rule");
    public static String FAMILY_CREATE = url("api/family/create");
    public static String FAMILY_CREATE_PERMISSION_CHECK = url("api/family/create/permission/check");
    public static String FAMILY_EXIT_URL = url("api/family/exit");
    public static String FAMILY_GIFT_SHOWN = url("api/family/gift/shown");
    public static String FAMILY_HANG_UP_ROOM_INFO = url("api/family/hang/up/room/info");
    public static String FAMILY_INVITE_URL = url("api/family/invite");
    public static String FAMILY_JOIN_RED_PACKET_URL = url("api/family/join/red/packet");
    public static String FAMILY_KICK_OUT_URL = url("api/family/kick/out");
    public static String FAMILY_LIST_URL = url("api/family/list");
    public static String FAMILY_MAIN = url("api/family/main");
    public static String FAMILY_MAIN_RECOMMEND_DIALOG = url("api/family/main/recommend/dialog");
    public static String FAMILY_MEMBERS = url("api/family/members");
    public static String FAMILY_MEMBER_LIST_URL = url("api/family/member/list");
    public static String FAMILY_MUTE_MEMBER_LIST = url("api/family/mute/member/list");
    public static String FAMILY_DISMISS_MUTE_URL = url("api/family/dismiss/mute");
    public static String FAMILY_PRESTIGE_LIST = url("api/family/prestige/list");
    public static String FAMILY_PROFILE_URL = url("api/family/profile");
    public static String FAMILY_ROOM_CANCEL_WAIT_QUEUE = url("api/family/room/cancel/wait/queue");
    public static String FAMILY_ROOM_INFO = url("api/family/room/info");
    public static String FAMILY_ROOM_MIC_QUEUE_ACTION = url("api/family/room/mic/queue/action");
    public static String FAMILY_ROOM_TOP_RANK = url("api/family/room/top/rank");
    public static String FAMILY_ROOM_WAIT_QUEUE = url("api/family/room/wait/queue");
    public static String FAMILY_SETTING_URL = url("api/family/setting");
    public static String FAMILY_VOICE_ROOM_HANGUP_LIST = url("api/family/voice/room/hangup/list");
    public static String FAMILY_VOICE_ROOM_HANGUP_PLAY_LIST = url("api/family/voice/room/hangup/play/list");
    public static String FAMILY_VOICE_ROOM_HANGUP_URL = url("api/family/voice/room/hangup");
    public static String FEEDBACK_MESSAGE_LIST = url("api/feedback/message/list");
    public static String FEEDBACK_SUBMIT = url("api/feedback/submit");
    public static String FEEDBACK_SUBMIT_URL = url("api/feedback/submit");
    public static String FEEDBACK_URL = url("api/feedback");
    public static String FEEDBACK_HISTORY_LIST = url("api/feedback/history/list");
    public static String FOOTPRINT_LIST_URL = url("api/footprint/list");
    public static String FULL_VERIFY_TOKEN = url("api/full/verify/token");
    public static String GAME_RISK_PROGRESS = url("api/game/risk/progress");
    public static String GET_CHARGE_LEVEL_URL = url("api/get/charge/level");
    public static String GET_CHARGE_SWITCH = url("api/get/charge/switch");
    public static String GET_COIN_EXCHANGE_DETAIL_URL = url("api/get/coin/exchange/detail");
    public static String GET_FULL_VERIFY_TOKEN_URL = url("api/get/full/verify/token");
    public static String GET_IN_ROOM_CHECK = url("api/get/in/room/check");
    public static String GET_LIVE_ROOM_USER_LIVES = url("api/get/live/room/user/lives");
    public static String GET_LIVE_TAG_BACK = url("api/get/live/tag/back");
    public static String GET_USER_PHONE = url("api/get/user/phone");
    public static String GET_USER_WECHAT = url("api/get/user/wechat");
    public static String GET_VIDEO_CALL_PARAMS = url("api/get/video/call/params");
    public static String GIFT_BILL_RECEIVED = url("api/gift/bill/received");
    public static String GIFT_DISCOUNT = url("api/gift/discount");
    public static String GIFT_DISCOUNT_DIALOG_URL = url("api/gift/discount/dialog");
    public static String GIFT_DISCOUNT_URL = url("api/gift/discount");
    public static String GIFT_LIST = url("api/gift/list");
    public static String GIFT_PANEL_LIST_URL = url("api/gift/panel/list");
    public static String GIFT_RECEIVER_LIST_URL = url("api/gift/receiver/list");
    public static String GIFT_REPORT = url("api/gift/report");
    public static String GIFT_TURNTABLE_DRAW = url("api/gift/turntable/draw");
    public static String GIVE_GIFT_AND_SEND_MESSAGE = url("api/give/gift/and/send/message");
    public static String GODDESS_APPLICANT_CONDITIONS_URL = url("api/goddess/applicant/conditions");
    public static String GODDESS_APPLY_URL = url("api/goddess/apply");
    public static String GODDESS_BOARD_LIST = url("api/goddess/board/list");
    public static String GODDESS_INCOME = url("api/goddess/income");
    public static String GODDESS_VERIFY_URL = url("api/goddess/verify");
    public static String GODDESS_VIDEO_LIST = url("api/goddess/video/list");
    public static String GRAB_ORDER_REJECT = url("api/grab/order/reject");
    public static String GRAB_ORDER_TAKE = url("api/grab/order/take");
    public static String HELPER_CHAT_ID = url("api/helper/chat/id");
    public static String HOME_DIALOG_LIST = url("api/app/home-dialog-list");
    public static String IM_RISK_INFO = url("api/im/risk/info");
    public static String INTIMACY_RULES = url("api/intimacy/rules");
    public static String INVITATION_WITHDRAW_LIST = url("api/invitation/withdraw/list");
    public static String INVITE_BOARD_LIST = url("api/invite/board/list");
    public static String INVITE_EARNING_LIST = url("api/invite/earning/list");
    public static String INVITE_EARN_INFO_URL = url("api/invite/earn/info");
    public static String INVITE_INDEX = url("api/invite/index");
    public static String INVITE_ITEM_LIST = url("api/invite/item/list");
    public static String INVITE_RECORD_LIST = url("api/invite/record/list");
    public static String INVITE_REWARD_SPEAKER = url("api/invite/reward/speaker");
    public static String INVITE_SET_SEAT_URL = url("api/invite/set/seat");
    public static String INVITE_SHARE_INFO_URL = url("api/invite/share/info");
    public static String INVITE_TIP = url("api/invite/tip");
    public static String INVITE_WITHDRAW = url("api/invite/withdraw");
    public static String INVITE_WITHDRAW_INDEX = url("api/invite/withdraw/index");
    public static String IS_SHARED = url("api/is/shared");
    public static String JOIN_LIVE_ROOM = url("api/join/live/room");
    public static String KICK_OUT_SEAT = url("api/kick/out/seat");
    public static String LANLING_GET_ROOM_BOARD_LIST = url("api/lanling/get/room/board/list");
    public static String LANLING_GIFT_DIALOG_REPORT = url("api/lanling/gift/dialog/report");
    public static String LANLING_RED_PACKET_CHECK = url("api/lanling/red/packet/check");
    public static String LANLING_ROOM_AUCTION_RESULT_LIST = url("api/lanling/room/auction/result/list");
    public static String LANLING_ROOM_LIST = url("api/lanling/room/list");
    public static String LANLING_ROOM_SEAT_CANCEL = url("api/lanling/room/seat/cancel");
    public static String LANLING_ROOM_SEAT_CONFIRM = url("api/lanling/room/seat/confirm");
    public static String LANLING_ROOM_SHARE_FRIEND_LIST = url("api/lanling/room/share/friend/list");
    public static String LANLING_ROOM_TAG_LIST = url("api/lanling/room/tag/list");
    public static String LIKE_MOMENT_URL = url("api/like/moment");
    public static String COMMENT_MOMENT_URL = url("api/comment/moment");
    public static String LIVE_ACTION_MIC_QUEUE = url("api/live/action/mic/queue");
    public static String LIVE_CAN_JOIN = url("api/live/can/join");
    public static String LIVE_CHANGE_TAG = url("api/live/change/tag");
    public static String LIVE_EARNINGS = url("api/live/earnings");
    public static String LIVE_FINISH_MISSION = url("api/live/finish/mission");
    public static String LIVE_INVITE_USER_REFUSE = url("api/live/invite/user/refuse");
    public static String LIVE_INVITE_USER_REFUSE_ATTACH_URL = url("api/live/invite/user/refuse/attach");
    public static String LIVE_JOIN_RTC_RESULT = url("api/live/join/rtc/result");
    public static String LIVE_LEAVE_URL = url("api/live/leave");
    public static String LIVE_MASKED_STATUS = url("api/live/masked/status");
    public static String LIVE_MIC_QUEUE = url("api/live/mic/queue");
    public static String LIVE_MIC_QUEUE_ACTION = url("api/live/mic/queue/action");
    public static String LIVE_ONLINE_LIST = url("api/live/online/list");
    public static String LIVE_ONLINE_USERS = url("api/live/online/users");
    public static String ROOM_ONLINE_USERS = url("api/room/online/users");
    public static String LIVE_ROOM_CLOSE = url("api/live/room/close");
    public static String LIVE_ROOM_INFO = url("api/live/room/info");
    public static String LIVE_SEAT_OPERATE = url("api/live/seat/operate");
    public static String LIVE_USER_ATTACH = url("api/live/user/attach");
    public static String LIVE_USER_VOICE = url("api/live/user/voice");
    public static String LIVE_VOICE_BAN = url("api/live/voice/ban");
    public static String LIVE_ANCHOR_AGREE_USER_ATTACH = url("api/live/anchor/agree/user/attach");
    public static String LIVE_CHECK_USER_PERMISSION = url("api/live/check/user/permission");
    public static String LIVE_HAS_FIRST_ENTER = url("api/live/has/first/enter");
    public static String LIVE_INVITE_LIST = url("api/live/invite/list");
    public static String LIVE_INVITE_USER_ATTACH = url("api/live/invite/user/attach");
    public static String LIVE_KICK_OUT = url("api/live/kick/out");
    public static String LOCATION_ADDRESS = url("api/location/address");
    public static String LOVE_BOARD_LIST_URL = url("api/love/board/list");
    public static String LUCK_ROOM_POOL = url("api/luck/room/pool");
    public static String MAIN_FATE_NEARBY_USER_LIST = url("api/main/fate/nearby/user/list");
    public static String MAIN_FATE_USER_LIST = url("api/main/fate/user/list");
    public static String MAN_REGISTER_SOLLATIX_RECOMMEND_URL = url("api/man/register/sollatix/recommend");
    public static String MATCHMAKER_FEEDBACK = url("api/matchmaker/feedback");
    public static String MATCHMAKER_SATISFACTION_LIST = url("api/matchmaker/satisfaction/list");
    public static String MISSION_INFO_URL = url("api/mission/info");
    public static String MISSION_LIST = url("api/mission/list");
    public static String MODIFY_LIVE_ROOM_NAME = url("api/modify/live/room/name");
    public static String MODIFY_SET_SEAT = url("api/modify/set/seat");
    public static String MOMENT_CHAT_LIST = url("api/moment/chat/list");
    public static String MOMENT_CITY_LIST = url("api/moment/city/list");
    public static String MOMENT_COIN_STATUS = url("api/moment/coin/status");
    public static String MOMENT_DELAYED_REPORT = url("api/moment/delayed/report");
    public static String MOMENT_DELETE = url("api/moment/delete");
    public static String MOMENT_DETAIL = url("api/moment/detail");
    public static String MUTE_SELF_VOICE = url("api/mute/self/voice");
    public static String MY_DRESS_AVATAR = url("api/my/dress/avatar");
    public static String MY_DRESS_MOUNT = url("api/my/dress/mount");
    public static String MY_DRESS_RING = url("api/my/dress/ring");
    public static String MY_DRESS_SPECIAL_EFFECT = url("api/my/dress/special/effect");
    public static String MY_DRESS_WEAR = url("api/my/dress/wear");
    public static String MY_MOMENT_LIST = url("api/my/moment/list");
    public static String MY_VIP_PRODUCT_LIST_URL = url("api/my/vip/product/list");
    public static String MY_VIP_URL = url("api/my/vip");
    public static String NEW_PEOPLE_EXCLUSIVE_LOTTERY_STATUS = url("api/new/people/exclusive/lottery/status");
    public static String NEW_PEOPLE_POP = url("api/new/people/pop");
    public static String NEW_USER_TASK_LIST = url("api/new/user/task/list");
    public static String ON_TV_SETTING = url("api/on/tv/setting");
    public static String OPEN_RED_PACKET_URL = url("api/open/red/packet");
    public static String OPERATE_USER_VOICE = url("api/operate/user/voice");
    public static String OTHER_WITHDRAW = url("api/other/withdraw");
    public static String PAY_PREPARE = url("api/pay/prepare");
    public static String POINT_EXCHANGE_COIN_URL = url("api/point/exchange/coin");
    public static String PREPARE_PAY = url("api/pay/prepare");
    public static String PREPARE_PAY_URL = url("api/pay/prepare");
    public static String PRE_CALL_CHECK_URL = url("api/pre/call/check");
    public static String PRIVACY_SETTING = url("api/privacy/setting");
    public static String PRIVACY_SETTING_URL = url("api/privacy/setting");
    public static String PRIVILEGE_PRODUCTS = url("api/privilege/products");
    public static String PRIVILEGE_PRODUCT_URL = url("api/privilege/product");
    public static String PRIVILEGE_RECEIVE_COIN = url("api/privilege/receive/coin");
    public static String PRIVILEGE_RECEIVE_COIN_REWARD_URL = url("api/privilege/receive/coin/reward");
    public static String PRIVILEGE_SETTING_URL = url("api/privilege/setting");
    public static String PROFESSION_LIST = url("api/profession/list");
    public static String QUICK_SOLLATIX_BATCH_NEW_USER_URL = url("api/quick/sollatix/batch/new/user");
    public static String QUICK_WORD_QUERY_ALL = url("api/quick/word/query/all");
    public static String RANDOM_ROOM = url("api/random/room");
    public static String RECEIVE_NEW_USER_GIFT = url("api/receive/new/user/gift");
    public static String RECOMMEND_LIST_URL = url("api/recommend/list");
    public static String RECOMMEND_ROOM = url("api/recommend/room");
    public static String RED_PACKET_DETAIL_URL = url("api/red/packet/detail");
    public static String RED_PACKET_GRAY_LIST = url("api/red/packet/gray/list");
    public static String RED_PACKET_SEND = url("api/red/packet/send");
    public static String RED_PAPER_SEND_PROMP_URL = url("api/red/paper/send/promp");
    public static String RESUME_LIVE = url("api/resume/live");
    public static String ROOM_BY_OWNER_URL = url("api/room/owner");
    public static String ROOM_CREATE_VERIFY = url("api/room/create/verify");
    public static String ROOM_EDIT_PROFILE = url("api/room/edit/profile");
    public static String ROOM_EXIT = url("api/room/exit");
    public static String ROOM_FOLLOW_URL = url("api/room/follow");
    public static String ROOM_HISTORY_MESSAGE = url("api/room/history/message");
    public static String ROOM_INFO = url("api/room/info");
    public static String ROOM_MISSION_URL = url("api/room/mission");
    public static String ROOM_MUTE_SELF_VOICE = url("api/room/mute/self/voice");
    public static String ROOM_RANDOM_NAME = url("api/room/random/name");
    public static String ROOM_TAGS = url("api/room/tags");
    public static String SEARCH_USER = url("api/search/user");
    public static String SEND_GAME_RISK_INVITE = url("api/send/game/risk/invite");
    public static String SEND_RED_PACKET_URL = url("api/send/red/packet");
    public static String SERVER_BOX_RANKING_LIST = url("api/server/box/ranking/list");
    public static String SET_CHARGE_LEVEL_URL = url("api/set/charge/level");
    public static String SET_CHARGE_SWITCH = url("api/set/charge/switch");
    public static String SET_CHARGE_SWITCH_URL = url("api/set/charge/switch");
    public static String SET_USER_PROFILE = url("api/user/set-profile");
    public static String SET_VIP_PRIVILEGE_URL = url("api/set/vip/privilege");
    public static String SHARE_MEMBER_COUNT = url("api/share/member/count");
    public static String SHARE_ROOM = url("api/share/room");
    public static String SHARE_ROOM_PAGE = url("page/share/room?from=app");
    public static String SHARE_ROOM_URL = url("api/share/room");
    public static String SIGN_CHANNEL_WITHDRAW_PROTOCOL_URL = url("api/sign/channel/withdraw/protocol");
    public static String SIGN_IN_DATA = url("api/sign/in/data");
    public static String SIGN_IN_REMINDER = url("api/sign/in/reminder");
    public static String SIGN_IN_REMINDER_SWITCH = url("api/sign/in/reminder/switch");
    public static String SKY_LIGHT_AWARD_NOTICE = url("api/sky/light/award/notice");
    public static String SKY_LIGHT_BUY_WISH_URL = url("api/sky/light/buy/wish");
    public static String SKY_LIGHT_INDEX = url("api/sky/light/index");
    public static String SKY_LIGHT_MAKE_WISH = url("api/sky/light/make/wish");
    public static String SOLLATIX_CHOICE_SKIP_URL = url("api/sollatix/choice/skip");
    public static String STICKER_SEARCH = url("api/sticker/search");
    public static String SUBSCRIBE_LIST_URL = url("api/subscribe/list");
    public static String SUBSCRIBE_USER = url("api/subscribe/user");
    public static String SUBSCRIBE_USER_URL = url("api/subscribe/user");
    public static String TACIT_BLACK_ANSWER_URL = url("api/tacit/black/answer");
    public static String TOPIC_CREATE = url("api/topic/create");
    public static String TOPIC_DETAILS_URL = url("api/topic/details");
    public static String TOPIC_DETAIL_FEED = url("api/topic/detail/feed");
    public static String TOPIC_SEARCH = url("api/topic/search");
    public static String UPDATE_COMMON_WORD = url("api/update/common/word");
    public static String UPDATE_PERSONAL_INFO_EXTRA = url("api/update/personal/info/extra");
    public static String UPDATE_ROOM = url("api/update/room");
    public static String UPDATE_USER_SETTING = url("api/update/user/setting");
    public static String UPLOAD_USER_VOICE = url("api/upload/user/voice");
    public static String URL_BIND_CASH_ACCOUNT = url("api/bind/cash/account");
    public static String URL_CUSTOM_AVATAR = url("api/custom/avatar");
    public static String URL_GENEROSITY_LEVEL = url("api/generosity/level");
    public static String URL_LUCK_GIFT_LIST = url("api/luck/gift/list");
    public static String URL_MY_DRESS_AVATAR_WEAR = url("api/my/dress/avatar/wear");
    public static String URL_MY_DRESS_MOUNT_WEAR = url("api/my/dress/mount/wear");
    public static String URL_PREPARE_PAY = url("api/pay/prepare");
    public static String URL_V2_VERIFY_RESULT = url("api/v2/verify/result");
    public static String URL_V2_VERIFY_TOKEN = url("api/v2/verify/token");
    public static String USER_CHANGE_RING_URL = url("api/user/change/ring");
    public static String USER_GIFT_GIVE_AND_SEND_MESSAGE = url("api/user/gift/give/and/send/message");
    public static String USER_HOME_PAGE = url("api/user/home/page");
    public static String USER_LABELS = url("api/user/labels");
    public static String USER_MINE = url("api/user/mine");
    public static String USER_MINE_URL = url("api/user/mine");
    public static String USER_PANEL = url("api/user/panel");
    public static String USER_PRIVILEDGE_ACTIVE = url("api/user/priviledge/active");
    public static String USER_SETTING = url("api/user/setting");
    public static String USER_SET_LABEL_URL = url("api/user/set/label");
    public static String USER_SET_PROFILE = url("api/user/set-profile");
    public static String USER_SUBSCRIBE = url("api/user/subscribe");
    public static String USER_VOICE = url("api/user/voice");
    public static String USER_VOICE_ROOM_STATUS_URL = url("api/user/voice/room/status");
    public static String USER_VOICE_TEMPLATE_TEXT = url("api/user/voice/template/text");
    public static String V2_USERS_INVITE = url("api/v2/users/invite");
    public static String VERIFY_CONFIRM = url("api/verify/confirm");
    public static String VERIFY_RESULT = url("api/verify/result");
    public static String VERIFY_RESULT_URL = url("api/verify/result");
    public static String VIDEO_CALL_CONNECTED = url("api/video/call/connected");
    public static String VIDEO_CALL_CONTINUOUS_STATE = url("api/video/call/continuous/state");
    public static String VIDEO_CALL_EVALUATE_CHOICE = url("api/video/call/evaluate/choice");
    public static String VIDEO_CALL_EVALUATE_URL = url("api/video/call/evaluate");
    public static String VIDEO_CALL_HANGUP = url("api/video/call/hangup");
    public static String VIDEO_CALL_INVITED_CHECK = url("api/video/call/invited/check");
    public static String VIDEO_CALL_INVITED_RESULT_URL = url("api/video/call/invited/result");
    public static String VIDEO_CALL_POINT_PROFIT_URL = url("api/video/call/point/profit");
    public static String VIDEO_MATCH_APPLY_URL = url("api/video/match/apply");
    public static String VIDEO_MATCH_EVALUATE_URL = url("api/video/match/evaluate");
    public static String VIDEO_MATCH_EXIT_URL = url("api/video/match/exit");
    public static String VIDEO_MATCH_IN_QUEUE_URL = url("api/video/match/in/queue");
    public static String VIDEO_MATCH_MAN_LIST_URL = url("api/video/match/man/list");
    public static String VIDEO_MATCH_RANK_URL = url("api/video/match/rank");
    public static String VIP_PRODUCT_LIST_URL = url("api/vip/product/list");
    public static String VISITOR_LIST = url("api/visitor/list");
    public static String VISITOR_TOP_LIST = url("api/visitor/top/list");
    public static String VOICE_MATCH_BEGIN_CALL = url("api/voice/match/begin/call");
    public static String WAIT_ROOM_QUEUE = url("api/wait/room/queue");
    public static String WECHAT_LOGIN = url("api/user/login/wechat");
    public static String WECHAT_WITHDRAW_AUTH = url("api/wechat/withdraw/auth");
    public static String WECHAT_WITHDRAW_CONFIRM_URL = url("api/wechat/withdraw/confirm");
    public static String WECHAT_WITHDRAW_URL = url("api/wechat/withdraw");
    public static String WEEK_STAR_BOARD_GIFT = url("api/week/star/board/gift");
    public static String WEEK_STAR_BOARD_TOP3 = url("api/week/star/board/top3");
    public static String WEEK_STAR_USER_BOARD = url("api/week/star/user/board");
    public static String WITHDRAWAL_PROGRESS = url("api/withdrawal/progress");
    public static String WITHDRAW_RECORDS = url("api/withdraw/records");
    public static String accountCancelUrl = url("api/account/cancel");
    public static String accountStateUrl = url("api/account/state");
    public static String callConnectedUrl = url("api/call/connected");
    public static String callHangupUrl = url("api/call/hangup");
    public static String canChangeLiveTagUrl = url("api/can/change/live/tag");
    public static String canJoinUrl = url("api/can/join");
    public static String changeLiveTagUrl = url("api/change/live/tag");
    public static String checkOrderStatusUrl = url("api/pay/order/status");
    public static String checkOrderUrl = url("api/pay/order/check");
    public static String checkUpdateUrl = url("api/app/check-update");
    public static String coinChargeDialogUrl = url("api/coin/charge/dialog");
    public static String coinSollatix = url("api/coin/sollatix");
    public static String coinSollatixUrl = url("api/coin/sollatix");
    public static String dismissRelationUrl = url("api/dismiss/relation");
    public static String familyBoardRule = url("api/family/board/rule");
    public static String firstShareSuccessUrl = url("api/first/share/success");
    public static String getLeftTotalCoin = url("api/get/left/total/coin");
    public static String get_new_user_task_reward = url("api/get/new/user/task/reward");
    public static String giveUpGuardUrl = url("api/give/up/guard");
    public static String guardListUrl = url("api/guard/list");
    public static String historyRingListUrl = url("api/history/ring/list");
    public static String inviteRefuseUrl = url("api/invite/refuse");
    public static String inviteSetSeatAuctionUrl = url("api/invite/set/seat/auction");
    public static String inviteSetSeatUrl = url("api/invite/set/seat");
    public static String inviteWithdrawUrl = url("api/invite/withdraw");
    public static String kickOutSeatAuctionUrl = url("api/kick/out/seat/auction");
    public static String kickOutSeatUrl = url("api/kick/out/seat");
    public static String lanneVikUrl = url("api/lanne/vik");
    public static String liveJoinUrl = url("api/live/join");
    public static String liveListUrl = url("api/live/list");
    public static String liveOpenInfoUrl = url("api/live/open/info");
    public static String locationAddress = url("api/location/address");
    public static String loginCodeUrl = url("api/user/login/code");
    public static String logout = url("api/user/logout");
    public static String lorsaFenApplyUrl = url("api/lorsa/fen/apply");
    public static String lorsaFenExitUrl = url("api/lorsa/fen/exit");
    public static String lorsaFenIsInQueueUrl = url("api/lorsa/fen/is/in/queue");
    public static String lorsaFenRankUrl = url("api/lorsa/fen/rank");
    public static String momentReportUrl = url("api/moment/report");
    public static String myGuardListUrl = url("api/my/guard/list");
    public static String newcomerWithdrawUrl = url("api/newcomer/withdraw");
    public static String oneKeyLoginUrl = url("api/user/login/one-key");
    public static String otherListUrl = url("api/other/list");
    public static String ownerBrightMatchUrl = url("api/owner/bright/match");
    public static String preparePay = url("api/pay/prepare");
    public static String preparePayUrl = url("api/pay/prepare");
    public static String priroLioUpList = url("api/priro/lio/up/list");
    public static String privacySetting = url("api/privacy/setting");
    public static String privacySettingUrl = url("api/privacy/setting");
    public static String privilegeSettingUrl = url("api/privilege/setting");
    public static String quickSollatixBatch = url("api/quick/sollatix/batch");
    public static String quickSollatixRecommend = url("api/quick/sollatix/recommend");
    public static String randomAvatarUrl = url("api/random/avatar");
    public static String randomNameUrl = url("api/random/name");
    public static String redPacketBasicPrompt = url("api/red/packet/basic/prompt");
    public static String refreshTokenUrl = url("api/user/refresh-token");
    public static String reportAnotherUser = url("api/report/another/user");
    public static String resetPreference = url("api/user/preference/reset");
    public static String resetPreferenceUrl = url("api/user/preference/reset");
    public static String setProfileUrl = url("api/user/set-profile");
    public static String submitEvaluation = url("api/submit/evaluation");
    public static String systemInviteDismissUrl = url("api/system/invite/dismiss");
    public static String userLantaRenStatus = url("api/user/lanta/ren/status");
    public static String userMineUrl = url("api/user/mine");
    public static String userPopupConfigUrl = url("api/app/user-popup-config");
    public static String userSetProfile = url("api/user/set-profile");
    public static String wechatLoginUrl = url("api/user/login/wechat");
    public static String wechatWithdrawUrl = url("api/wechat/withdraw");

    public static String getWithdrawUrl() {
        return inviteWithdrawUrl;
    }

    public static String getRewardSpeakerUrl() {
        return INVITE_REWARD_SPEAKER;
    }

    public static String getCanJoinUrl() {
        return canJoinUrl;
    }

    public static String getCheckInUrl() {
        return CHECK_IN_URL;
    }

    public static String getRefuseUrl() {
        return inviteRefuseUrl;
    }

    static {
        register(ApiUrls.class);
    }

    private ApiUrls() {
    }

    /** The URL of a path (without leading '/') under the current base URL. */
    public static String url(String path) {
        return baseUrl + path;
    }

    /**
     * The path of a URL under the base URL, starting with '/' and without query, e.g.
     * "/api/user/login/code"; a URL under another base gives its own path.
     */
    public static String pathOf(String url) {
        String rest = url.startsWith(baseUrl) ? url.substring(baseUrl.length() - 1) : java.net.URI.create(url).getRawPath();
        int q = rest.indexOf('?');
        return q >= 0 ? rest.substring(0, q) : rest;
    }

    /** Adds a table of URL fields to those {@link #setBaseUrl(String)} moves. */
    public static void register(Class<?> table) {
        if (!TABLES.contains(table)) {
            TABLES.add(table);
        }
    }

    /** Points every registered URL at a new base, e.g. "http://127.0.0.1:40123/". */
    public static synchronized void setBaseUrl(String newBaseUrl) {
        String oldBase = baseUrl;
        String newBase = normalize(newBaseUrl);
        for (Class<?> table : TABLES) {
            for (Field field : table.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType() != String.class
                        || "baseUrl".equals(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value instanceof String && ((String) value).startsWith(oldBase)) {
                        field.set(null, newBase + ((String) value).substring(oldBase.length()));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        baseUrl = newBase;
        scheme = schemeOf(newBase);
        currentHost = hostOf(newBase);
    }

    private static String readBaseUrl() {
        String value = System.getProperty(BASE_URL_PROPERTY);
        if (value == null || value.isEmpty()) {
            value = System.getenv(BASE_URL_ENV);
        }
        return value == null || value.isEmpty() ? DEFAULT_BASE_URL : value;
    }

    private static String normalize(String base) {
        return base.endsWith("/") ? base : base + "/";
    }

    private static String schemeOf(String base) {
        int i = base.indexOf("://");
        return i > 0 ? base.substring(0, i) : "http";
    }

    private static String hostOf(String base) {
        int i = base.indexOf("://");
        String rest = i > 0 ? base.substring(i + 3) : base;
        int slash = rest.indexOf('/');
        return slash >= 0 ? rest.substring(0, slash) : rest;
    }
}

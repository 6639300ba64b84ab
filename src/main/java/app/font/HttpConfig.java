// Older URL table of the app's HTTP backend, kept beside ApiUrls for the callers that read it: each
// constant is a path under ApiUrls' base URL and moves with ApiUrls.setBaseUrl.
package app.font;

public final class HttpConfig {

    public static String FEED_ADD_FEED = ApiUrls.url("api/feed/add");
    public static String LANLING_CHATROOM_MEMBER_LIST = ApiUrls.url("api/chatroom/member/list");
    public static String LANLING_FANS_LIST = ApiUrls.url("api/relation/fans/list");
    public static String LANLING_FRIEND_LIST = ApiUrls.url("api/relation/friend/list");
    public static String LANLING_SUBSCRIBE_LIST = ApiUrls.url("api/relation/subscribe/list");
    public static String LANLING_GET_GODDESS_BOARD_LIST = ApiUrls.GODDESS_BOARD_LIST;
    public static String LANLING_GET_USER_VOICE_ROOM_STATUS = ApiUrls.USER_VOICE_ROOM_STATUS_URL;
    public static String LANLING_GET_WEEK_STAR_BOARD_LIST = ApiUrls.url("api/week/star/board/list");
    /** First stage of the remote config fetch: answers {ossEnable, ossUrl}. */
    public static String LANLING_REMOTE_CONFIG_GET_OSS_INFO = ApiUrls.url("api/remote-config/oss-info");
    /** The remote config itself, with its hash. */
    public static String LANLING_REMOTE_CONFIG_GET_REMOTE_CONFIGS = ApiUrls.url("api/remote-config/configs");
    public static String ROOM_USER_PANEL = ApiUrls.USER_PANEL;

    static {
        ApiUrls.register(HttpConfig.class);
    }

    private HttpConfig() {
    }
}

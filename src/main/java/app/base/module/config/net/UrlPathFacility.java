// URL table of voice room endpoints (seats, auctions), beside ApiUrls: each constant is a path under
// ApiUrls' base URL and moves with ApiUrls.setBaseUrl.
package app.base.module.config.net;

import app.font.ApiUrls;

public final class UrlPathFacility {

    public static String AUCTION_ADD_PRICE_URL = ApiUrls.url("api/lanling/room/auction/price/add");
    public static String AUCTION_ALL_INFO_URL = ApiUrls.url("api/lanling/room/auction/info");
    public static String AUCTION_CONFIRM_PRICE_URL = ApiUrls.url("api/lanling/room/auction/price/confirm");
    public static String AUCTION_NEXT_STEP_URL = ApiUrls.url("api/lanling/room/auction/next");
    public static String AUCTION_REFRESH_URL = ApiUrls.url("api/lanling/room/auction/refresh");
    public static String AUCTION_SET_SEAT_URL = ApiUrls.url("api/lanling/room/auction/seat/set");
    public static String ROOM_DOWN_SEAT_URL = ApiUrls.url("api/room/down/seat");
    public static String ROOM_SETUP_ROLE_URL = ApiUrls.url("api/room/setup/role");
    public static String ROOM_SET_SEAT_URL = ApiUrls.url("api/room/set/seat");
    public static String ROOM_USER_AUCTION_ITEM = ApiUrls.url("api/lanling/room/auction/items");

    static {
        ApiUrls.register(UrlPathFacility.class);
    }

    private UrlPathFacility() {
    }
}

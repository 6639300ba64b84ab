// URL table of the chat-room calls of the app's HTTP backend: paths under ApiUrls' base URL, moved
// with ApiUrls.setBaseUrl.
package com.obvovik.lanling.net.api;

import app.font.ApiUrls;

public final class Urls {

    public static String CHATROOM_ENTER = ApiUrls.url("api/chatroom/enter");

    static {
        ApiUrls.register(Urls.class);
    }

    private Urls() {
    }
}

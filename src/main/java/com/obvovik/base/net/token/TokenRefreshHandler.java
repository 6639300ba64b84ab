/*
 * Handles a token-refresh reply by saving the object at data.token into the user session's login
 * state, then passes the whole reply on unchanged.
 */
package com.obvovik.base.net.token;

import app.ui.common.UserSession;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

public final class TokenRefreshHandler extends RequestDefaultHandler<JsonData, JsonData> {

    @Override
    public JsonData processOriginData(JsonData originData) {
        JsonData jsonDataToken = originData.optJson("data").optJson("token");
        UserSession.instance.loginState.save(jsonDataToken);
        return originData;
    }

}

/*
 * Request handler that, when a response arrives, passes the list under its "data" key to the given
 * UserCache to refresh cached users. It then returns the response unchanged, so later handling
 * still sees the full JSON.
 */
package com.obvovik.base.data;

import app.ui.common.UserCache;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

public class UserCacheRefreshHandler extends RequestDefaultHandler<JsonData, JsonData> {
    public final UserCache userCache;

    public UserCacheRefreshHandler(UserCache userCache) {
        this.userCache = userCache;
    }

    @Override
    public JsonData processOriginData(JsonData originData) {
        this.userCache.updateUsers(originData.optJson("data").toList());
        return originData;
    }
}

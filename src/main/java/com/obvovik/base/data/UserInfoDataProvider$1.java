package com.obvovik.base.data;

import app.ui.common.UserCache;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

public class UserInfoDataProvider$1 extends RequestDefaultHandler<JsonData, JsonData> {
    public final UserCache this$0;

    public UserInfoDataProvider$1(UserCache userCache) {
        this.this$0 = userCache;
    }

    @Override
    public JsonData processOriginData(JsonData originData) {
        // Refreshes the user cache from the response's data array before handing the unchanged
        // response on.
        this.this$0.updateUsers(originData.optJson("data").toList());
        return originData;
    }
}

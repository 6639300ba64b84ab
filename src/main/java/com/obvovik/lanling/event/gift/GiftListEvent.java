/*
 * Parses a gift-list JSON response in the constructor into the recipient user, a list of normal
 * gifts and a coin balance, after the base class has been given the sender and raw data.
 */
package com.obvovik.lanling.event.gift;

import com.obvovik.base.event.BaseJsonEvent;
import com.obvovik.base.model.User;
import com.obvovik.lanling.feature.gift.model.NormalGift;

import app.util.ViewUtils;

import in.srain.cube.request.JsonData;

import java.util.List;

public class GiftListEvent extends BaseJsonEvent {

    public final User toUser;
    public final List<NormalGift> normalNormalGifts;
    public final int coinBalance;

    public GiftListEvent(Object sender, JsonData jsonData) {
        super(sender, jsonData);
        this.toUser = User.fromJson(jsonData.optJson("toUser"));
        // Each gift is built with its position in the JSON list as its index, so the first gift
        // gets 0.
        this.normalNormalGifts = ViewUtils.mapJsonList(jsonData.optJson("normalGifts"), (jsonData1, index) -> new NormalGift(index, jsonData1));
        this.coinBalance = jsonData.optInt("coinBalance");
    }
}

package com.obvovik.lanling.event.room.action

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 踢下拍卖麦位
 */
class KickOutSeatAuctionEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData)

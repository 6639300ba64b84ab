/*
 * Wraps a response whose desc entry fastjson parses into a single CoinRewardBean.
 */
package com.obvovik.lanling.event.myprivilege

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.myprivilege.data.bean.CoinRewardBean
import `in`.srain.cube.request.JsonData

class PrivilegeReceiverCoinRewardData(requestTag: Any,jsonData : JsonData) : BaseJsonEvent(requestTag, jsonData)  {
    var desc: CoinRewardBean? = null

    init {
        // When the desc text is empty, nothing is parsed and desc stays null, so callers must
        // null-check it.
        if (!TextUtils.isEmpty(jsonData.optString("desc"))) {
            desc = JSON.parseObject(jsonData.optString("desc"), CoinRewardBean::class.java)
        }

    }
}

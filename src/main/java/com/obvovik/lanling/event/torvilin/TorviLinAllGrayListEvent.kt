/*
 * Wraps a JSON response and uses fastjson to parse its redPacketInfoUsers field into a list of
 * RedPacketGrayBean.
 */
package com.obvovik.lanling.event.torvilin

import com.alibaba.fastjson.JSON
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.torvilin.bean.RedPacketGrayBean

import `in`.srain.cube.request.JsonData

import java.io.Serializable
import java.util.ArrayList

class TorviLinAllGrayListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag,jsonData) , Serializable {

    var redPacketGrayBeanList: ArrayList<RedPacketGrayBean>? = null

    init {
        // If the field is empty, redPacketGrayBeanList stays null rather than becoming an empty
        // list, so readers must null-check it.
        if (jsonData.optString("redPacketInfoUsers").isNotEmpty()) {
            redPacketGrayBeanList = JSON.parseArray(jsonData.optString("redPacketInfoUsers"),
                    RedPacketGrayBean::class.java) as ArrayList<RedPacketGrayBean>?

        }
    }



}

/*
 * Uses fastjson to map the whole response object onto a SendTorviLinPrompBean, matching JSON keys
 * to property names.
 */
package com.obvovik.lanling.event.torvilin

import com.alibaba.fastjson.JSON
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.torvilin.bean.SendTorviLinPrompBean

import `in`.srain.cube.request.JsonData

class TorviLinSendPrompEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag,jsonData) {

    var sendTorviLinPrompBean = JSON.parseObject(jsonData.toString(), SendTorviLinPrompBean::class.java)
}

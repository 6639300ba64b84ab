/*
 * Exposes the amountDesc, numDesc and title strings of a red packet prompt answer as fields.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class RedPacketBasicPromptEvent constructor(
        requestTag: Any,
        jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val amountDesc = jsonData.optString("amountDesc")

    val numDesc = jsonData.optString("numDesc")

    val title = jsonData.optString("title")

}

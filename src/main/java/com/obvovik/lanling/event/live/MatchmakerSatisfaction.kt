/*
 * Serializable survey answer read from JSON: a satisfied flag, two string lists and a custom note.
 */
package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData
import java.io.Serializable

/**
 * 用户调查满意度
 */
class MatchmakerSatisfaction(jsonData: JsonData) : Serializable {
    //是否满意
    val satisfaction = jsonData.optBoolean("satisfaction")

    /**
     * Builds a list sized to the JSON array and reads each index as a string, so an array of
     * length 2 gives two strings.
     */
    val satisfactionMessage: List<String> = jsonData.optJson("satisfactionMessage").let { list -> List(list.length()) { list.optString(it) } }

    //不满意的选项
    val unSatisfactionMessage: List<String> = jsonData.optJson("unSatisfactionMessage").let { list -> List(list.length()) { list.optString(it) } }

    //不满意的自定义信息
    val custom: String = jsonData.optString("custom")

}

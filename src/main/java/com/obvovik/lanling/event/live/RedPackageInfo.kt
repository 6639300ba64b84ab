/*
 * Serializable set of text fields (avatar, title, descriptions, reward text and button label),
 * each read from the same-named JSON key when built.
 */
package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class RedPackageInfo(jsonData: JsonData) : Serializable {

    val avatar: String = jsonData.optString("avatar")

    val title: String = jsonData.optString("title")

    val desc: String = jsonData.optString("desc")

    //底部文字
    val tipDesc: String = jsonData.optString("tipDesc")

    val rewardTitle: String = jsonData.optString("rewardTitle")

    val rewardDesc: String = jsonData.optString("rewardDesc")

    val btnDesc: String = jsonData.optString("btnDesc")
}

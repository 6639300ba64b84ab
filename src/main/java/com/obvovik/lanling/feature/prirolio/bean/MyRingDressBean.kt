/*
 * Holds one ring entry read from JSON, including the two users linked to it, and shows it in list
 * adapters as a ViewItem. It does not extend BaseDressBean, so it has no wearStatus and no
 * button-label logic.
 */
package com.obvovik.lanling.feature.prirolio.bean

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import java.io.Serializable

import base.ui.list.ViewItem

class MyRingDressBean(jsonData: JsonData) : ViewItem, Serializable {
    /**
     * Not read from JSON, and starts at 0.
     */
    var selectPosition: Int = 0
    val ringName = jsonData.optString("ringName")
    val ringNumber = jsonData.optString("ringNumber")
    val uniqueKey = jsonData.optString("uniqueKey")
    val icon = jsonData.optString("icon")
    /**
     * fromUser and toUser are each built by User.fromJson from a nested object.
     */
    val fromUser = User.fromJson(jsonData.optJson("fromUser"))
    val toUser = User.fromJson(jsonData.optJson("toUser"))
    val hasRing: Boolean = jsonData.optBoolean("hasRing")
    val ringColor = jsonData.optString("ringColor")
    val proposeUrl = jsonData.optString("proposeUrl")
    val ringId = jsonData.optString("ringId")

    /**
     * 在Adapter中区分类型
     */
    override fun getViewType(): Int {
        return 0
    }
}

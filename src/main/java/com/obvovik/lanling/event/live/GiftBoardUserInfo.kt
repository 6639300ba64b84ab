/*
 * Serializable user summary whose fields are read directly from one JsonData object at
 * construction, so it can be passed along after parsing.
 */
package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class GiftBoardUserInfo(jsonData: JsonData) : Serializable {
    val id = jsonData.optLong("")
    val avatar = jsonData.optString("avatar")
    val name = jsonData.optString("name")
    val sex = jsonData.optString("")
    val age = jsonData.optInt("age")
    val province = jsonData.optString("province")
    val city = jsonData.optString("city")
    /**
     * Distance is kept as a string, not a number.
     */
    val distance = jsonData.optString("distance")
}

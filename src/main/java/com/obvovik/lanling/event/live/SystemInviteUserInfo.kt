/*
 * Reads the inviting user's profile from JSON, filling each field once at construction. Absent
 * keys take the opt method defaults.
 */
package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class SystemInviteUserInfo(jsonData: JsonData) : Serializable {
    val id: Long =  jsonData.optLong("id")
    val avatar =  jsonData.optString("avatar")
    val name =  jsonData.optString("name")
    val sex =  jsonData.optString("sex")
    val age: Int =  jsonData.optInt("age")
    val province =  jsonData.optString("province")
    val city =  jsonData.optString("city")
    val distance =  jsonData.optString("distance")
}

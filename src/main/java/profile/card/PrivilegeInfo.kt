/*
 * Reads a privilege entry's title, label URL, hint and description lines from JSON once, at
 * construction, into read-only fields.
 */
package profile.card

import `in`.srain.cube.request.JsonData

/**
 * @description 特权信息
 */
class PrivilegeInfo(@JvmField val jsonData: JsonData) {
    @JvmField
    val title: String = jsonData.optString("title")
    @JvmField
    val labelUrl: String = jsonData.optString("labelUrl")
    @JvmField
    val hint: String = jsonData.optString("hint")
    @JvmField
    val privilegeDesc: List<String> = jsonData.optJson("privilegeDesc").asList()
}

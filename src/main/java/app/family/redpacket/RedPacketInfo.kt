/*
 * Reads a red packet's title, description, introduction and grabbed amount from JSON as strings.
 */
package app.family.redpacket

import `in`.srain.cube.request.JsonData

class RedPacketInfo(jsonData: JsonData) {
    val title = jsonData.optString("title")
    val desc = jsonData.optString("desc")
    val introduction = jsonData.optString("introduction")
    val grabbedAmount = jsonData.optString("grabbedAmount")
}

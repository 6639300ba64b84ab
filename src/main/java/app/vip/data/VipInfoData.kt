/*
 * Dialog info parsed from JSON, also reading a showRedPacket flag.
 */
package app.vip.data

import app.notice.model.DialogInfo
import `in`.srain.cube.request.JsonData

class VipInfoData(jsonData: JsonData) : DialogInfo(jsonData) {
    private val showRedPacket = jsonData.optBoolean("showRedPacket")
}

/*
 * One row of a red packet's grab list: the grabbing user plus createTime, grabbedAmount and tag,
 * all read as strings from the nested "redPacketDetail" object.
 */
package app.family.redpacket

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class RedPacketDetailItem(jsonData: JsonData) : ViewItem {
    val user = User.fromJson(jsonData.optJson("user"))
    val redPacketDetail = jsonData.optJson("redPacketDetail")
    val createTime = redPacketDetail.optString("createTime")
    val grabbedAmount = redPacketDetail.optString("grabbedAmount")
    val tag = redPacketDetail.optString("tag")

    override fun getViewType(): Int {
        return 0
    }
}

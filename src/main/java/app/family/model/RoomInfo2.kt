/*
 * Reads one room entry from JSON into a list item. Most fields are strings read directly, while
 * tag is built from the nested "tag" object. All fields are fixed at construction.
 */
package app.family.model

import com.obvovik.lanling.event.room.RoomTagsEvent
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class RoomInfo2(jsonData:JsonData) : ViewItem {
    /**
     * 房间id
     */
    val roomId = jsonData.optString("roomId")

    /**
     * 直播id
     */
    val liveId = jsonData.optString("liveId")

    val familyId = jsonData.optString("familyId")

    val sceneSource = jsonData.optString("sceneSource")

    /**
     * 标签
     */
    val tag = RoomTagsEvent.RoomTag(jsonData.optJson("tag"))

    /**
     * 房间封面
     */
    val coverUrl = jsonData.optString("coverUrl")

    /**
     * 房间名
     */
    val roomName = jsonData.optString("roomName")

    /**
     * 显示栏位。
     */
    val showNumber = jsonData.optString("showNumber")

    /**
     * 昵称。
     */
    val nickName = jsonData.optString("nickName")

    /**
     * 分享赠送的助力值
     */
    val show = jsonData.optString("show")

    /**
     * Every room row uses view type 0.
     */
    override fun getViewType(): Int {
        return 0
    }
}

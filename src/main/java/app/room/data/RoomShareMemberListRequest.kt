/*
 * Loads one page of room share members for a room and a type. It maps data.list to MemberItems
 * through MemberItemMapper, which adds the page offset and the roomId to each item. It then passes
 * the "data" object and the list to onDataLoaded. processOriginData returns a
 * RoomShareMemberListEvent carrying requestTag and the first-page flag, and onRequestFinish posts
 * it. A failure calls onDataLoadFailed and posts a failed event marked as first page.
 */
package app.room.data

import com.obvovik.lanling.event.room.RoomShareMemberListEvent
import com.obvovik.lanling.feature.chatroom.model.MemberItem
import app.util.ViewUtils
import app.font.ApiUrls
import app.net2.RequestBuilder
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import lib.request.RequestCallback2
import app.list.ListData

open class RoomShareMemberListRequest(val roomId: String, private val type: String)
    : ListData<MemberItem, Any>() {

    @JvmField
    val requestTag: Any = Any()

    override fun doQueryData() {

        RequestBuilder.create(RoomShareMemberListEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.LANLING_ROOM_SHARE_FRIEND_LIST
            listPageInfo.addPageParams(requestData)
            requestData.addQueryData("type", type)
            setRequestHandler(object : RequestCallback2<Any?, Any?> {
                override fun onRequestFail(failData: FailData) {
                    this@RoomShareMemberListRequest.onDataLoadFailed()
                    RoomShareMemberListEvent(requestTag, true).fail().post()
                }

                override fun onRequestFinish(event: Any?) {
                    (event as RoomShareMemberListEvent).post()
                }

                override fun processOriginData(jsonData: Any?): Any {
                    val data = jsonData as JsonData
                    val dataData = data.optJson("data")
                    val members = dataData.optJson("list")
                    val isFirstPage = listPageInfo.isFirstPage()
                    // Example: with 30 members already shown, the mapped items get positions from
                    // 30 upward; on the first page they start at 0.
                    val offset = if (isFirstPage) 0 else listPageInfo.dataList.size
                    // The mapper reads roomId from this instance, so every item is tied to the
                    // room this list was built for.
                    val memberList = ViewUtils.mapJsonListIndexed(members, MemberItemMapper(this@RoomShareMemberListRequest, offset))
                    // The result of mapJsonListIndexed is cast to MutableList, because
                    // onDataLoaded is handed the list in that form.
                    this@RoomShareMemberListRequest.onDataLoaded(dataData, memberList as MutableList<MemberItem>)
                    return RoomShareMemberListEvent(requestTag, isFirstPage)
                }
            })
            request.enqueue()
        }
    }

    override fun getRequestTag(): Any  = requestTag
}

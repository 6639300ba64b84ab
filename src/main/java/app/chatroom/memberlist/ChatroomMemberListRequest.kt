/*
 * Loads one page of chat room members and hands it to the paged list base class. doQueryData
 * builds the request from page parameters, room id and type. The callback turns the JSON into
 * MemberItems numbered after rows already loaded and records them with onDataLoaded. It then posts
 * a ChatroomMemberListEvent tagged with lock, the same object getRequestTag returns, so
 * subscribers can match it.
 */
package app.chatroom.memberlist

import com.obvovik.lanling.event.chatroom.ChatroomMemberListEvent
import com.obvovik.lanling.feature.chatroom.model.MemberItem
import app.font.HttpConfig
import app.util.ViewUtils
import app.net2.RequestBuilder
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import lib.request.RequestCallback2
import app.list.ListData

class ChatroomMemberListRequest(val chatroomId: String, val type: String) :
    ListData<MemberItem, Any>() {
    @JvmField
    val lock = Any()
    override fun doQueryData() {
        val builder = RequestBuilder.create(ChatroomMemberListEvent::class.java)
        builder.requestData.setRequestUrl(HttpConfig.LANLING_CHATROOM_MEMBER_LIST)
        // Page parameters come from the shared listPageInfo, so the base class state decides which
        // page is requested.
        listPageInfo.addPageParams(builder.requestData)
        builder.requestData.addQueryData("chatroomId", chatroomId)
        builder.requestData.addQueryData("type", type)
        val callback2: RequestCallback2<ChatroomMemberListEvent, JsonData> = object : RequestCallback2<ChatroomMemberListEvent, JsonData> {
            override fun processOriginData(data: JsonData): ChatroomMemberListEvent {
                val data1 = data.optJson("data")
                val pageInfo = listPageInfo
                val isFirstPage = pageInfo.isFirstPage()
                // 非首页时，新成员的位置接在已加载的成员之后
                val elemCount = if (isFirstPage) 0 else listPageInfo.dataList.size
                val items = ViewUtils.mapJsonListIndexed(
                    data1.optJson("list"),
                    MemberItemMapper(this@ChatroomMemberListRequest, elemCount)
                )
                // The page is recorded inside processOriginData, before onRequestFinish posts the
                // event, so list data is already updated when subscribers receive it.
                this@ChatroomMemberListRequest.onDataLoaded(data1, items)
                return ChatroomMemberListEvent(lock, isFirstPage)
            }

            override fun onRequestFinish(dataEvent: ChatroomMemberListEvent) {
                dataEvent.post()
            }

            override fun onRequestFail(failData: FailData) {
                onDataLoadFailed()
                // On failure the event is always marked as first page and failed, and it carries
                // the same lock tag.
                ChatroomMemberListEvent(lock, true).fail().post()
            }
        }
        builder.request.setRequestHandler(callback2)
        builder.request.enqueue()
    }

    override fun getRequestTag() = lock
}

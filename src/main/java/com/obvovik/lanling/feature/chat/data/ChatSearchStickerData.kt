package com.obvovik.lanling.feature.chat.data

import app.font.ApiUrls
import com.obvovik.lanling.event.chat.ChatSearchStickerEvent
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.net.request.RequestWithJsonDataReturn
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import lib.ui.views.list.model.ResultCallback2

class ChatSearchStickerData(private val requestTag: Any) : ResultCallback2<ChatSearchStickerItem>() {
    private var keyword = ""

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun a() {
        RequestWithJsonDataReturn<ChatSearchStickerEvent>().apply {
            val requestData = requestData
            requestData.setRequestUrl(ApiUrls.STICKER_SEARCH)
            requestData.addQueryData("keyWord", keyword)

            with(listPageInfo) {
                a(requestData)

                setRequestHandler(object : RequestDefaultHandler<ChatSearchStickerEvent, JsonData>() {
                    override fun onRequestFinish(event: ChatSearchStickerEvent) {
                        event.post()
                    }

                    override fun processOriginData(originData: JsonData): ChatSearchStickerEvent {
                        val data = originData.optJson("data")

                        val images = mutableListOf<ChatSearchStickerItem>()
                        val list = data.optJson("list").toList()
                        val startIndex = if (b()) 0 else dataList.size
                        list.forEachIndexed { index, it -> images.add(ChatSearchStickerItem(index + startIndex, it, keyword, requestTag))}

                        a(data, images)

                        return ChatSearchStickerEvent(requestTag, keyword, hasMore, dataList)
                    }
                })
                enqueue()
            }
        }
    }
}

/*
 * Pages sticker search results for one keyword. Search and refresh both restart from the first
 * page, and doQueryData sends the keyword with paging parameters. The response handler turns the
 * returned list into numbered items, passes them to onDataLoaded, and posts an event carrying the
 * request tag.
 */
package com.obvovik.lanling.feature.chat.data

import app.font.ApiUrls
import app.list.ListData
import com.obvovik.lanling.event.chat.ChatSearchStickerEvent
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.net.request.RequestWithJsonDataReturn
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class ChatSearchStickerData(private val requestTag: Any) : ListData<ChatSearchStickerItem, Any>() {
    private var keyword = ""

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    /** Searches the current keyword from its first page. */
    fun search() = queryFirstPage()

    /** Loads the current keyword's results again from the first page. */
    fun refresh() = queryFirstPage()

    /** Drops the loaded results. */
    fun reset() = listPageInfo.clear()

    override fun doQueryData() {
        RequestWithJsonDataReturn<ChatSearchStickerEvent>().apply {
            val requestData = requestData
            requestData.setRequestUrl(ApiUrls.STICKER_SEARCH)
            requestData.addQueryData("keyWord", keyword)

            with(listPageInfo) {
                addPageParams(requestData)

                setRequestHandler(object : RequestDefaultHandler<ChatSearchStickerEvent, JsonData>() {
                    override fun onRequestFinish(event: ChatSearchStickerEvent) {
                        event.post()
                    }

                    override fun processOriginData(originData: JsonData): ChatSearchStickerEvent {
                        val data = originData.optJson("data")

                        val images = mutableListOf<ChatSearchStickerItem>()
                        val list = data.optJson("list").toList()
                        // Indexes continue after the items already held, read before onDataLoaded
                        // runs. With 20 items loaded, the next page is numbered 20, 21 and on.
                        val startIndex = if (isFirstPage) 0 else dataList.size
                        list.forEachIndexed { index, it -> images.add(ChatSearchStickerItem(index + startIndex, it, keyword, requestTag))}

                        onDataLoaded(data, images)

                        // Built after onDataLoaded, so hasMore and dataList are as that call
                        // leaves them.
                        return ChatSearchStickerEvent(requestTag, keyword, hasMore(), dataList)
                    }
                })
                enqueue()
            }
        }
    }
}

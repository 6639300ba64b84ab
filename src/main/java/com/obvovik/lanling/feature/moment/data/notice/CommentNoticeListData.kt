/*
 * Loads the current user's comment notices page by page. Each successful parse also reports a read
 * state and clears a tip counter. The handler maps data.list to CommentFeedItem, posts a
 * CommentNoticeReadStateEvent and resets "notice_count" through NewTipManager. It then stores the
 * items with onDataLoaded and returns the CommentNoticeListEvent that onRequestFinish posts. Both
 * events carry the same token, so a receiver can pair them with this instance.
 */
package com.obvovik.lanling.feature.moment.data.notice

import com.obvovik.lanling.event.moment.notice.CommentNoticeListEvent
import com.obvovik.lanling.event.moment.notice.CommentNoticeReadStateEvent
import app.moment.card.feed.CommentFeedItem
import app.font.ApiUrls
import app.util.ViewUtils
import app.net2.RequestBuilder
import app.newtip.cache.NewTipManager
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class CommentNoticeListData : ListData<CommentFeedItem, Any>() {
    private val token: Any = Any()

    override fun getRequestTag(): Any {
        return token
    }

    override fun doQueryData() {
        RequestBuilder.create(CommentNoticeListEvent::class.java)
                .setRequestUrl(ApiUrls.CAPTIONS_REPLIES_LIST_MY)
                .setPostEventWhenFail(true)
                .also { listPageInfo.addPageParams(it.requestData) }
                .setRequestHandler(object : RequestDefaultHandler<CommentNoticeListEvent, JsonData>() {
                    override fun processOriginData(originData: JsonData): CommentNoticeListEvent {
                        val data = originData.optJson("data")
                        val items = ViewUtils.mapList(data.optJson("list").toList()) { CommentFeedItem(it) }
                        // An empty list counts as read
                        val isRead = items.firstOrNull()?.isRead ?: true
                        CommentNoticeReadStateEvent(isRead, token).post()
                        NewTipManager.setCount("notice_count", 0)
                        onDataLoaded(data, items)
                        return CommentNoticeListEvent(token)
                    }

                    override fun onRequestFinish(data: CommentNoticeListEvent) {
                        data.post()
                    }
                })
                .enqueue()
    }
}

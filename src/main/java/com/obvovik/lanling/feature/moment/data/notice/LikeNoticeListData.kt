/*
 * Loads the current user's like notices page by page as LikeFeedItem rows and reports whether they
 * are read. The handler posts a LikeNoticeReadStateEvent right away, then passes the items to
 * onDataLoaded. The LikeNoticeListEvent it returns is posted by onRequestFinish. Both events carry
 * this instance's token.
 */
package com.obvovik.lanling.feature.moment.data.notice

import com.obvovik.lanling.event.moment.notice.LikeNoticeListEvent
import com.obvovik.lanling.event.moment.notice.LikeNoticeReadStateEvent
import app.moment.card.feed.LikeFeedItem
import app.font.ApiUrls
import app.util.ViewUtils
import app.net2.RequestBuilder
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class LikeNoticeListData : ListData<LikeFeedItem, Any>() {
    private val token: Any = Any()

    override fun getRequestTag(): Any {
        return token
    }

    override fun doQueryData() {
        RequestBuilder.create(LikeNoticeListEvent::class.java)
                .setRequestUrl(ApiUrls.CAPTIONS_DIAMONDS_LIST_MY)
                .also { listPageInfo.addPageParams(it.requestData) }
                .setRequestHandler(object : RequestDefaultHandler<LikeNoticeListEvent, JsonData>() {
                    override fun processOriginData(originData: JsonData): LikeNoticeListEvent {
                        val data = originData.optJson("data")
                        val items = ViewUtils.mapList(data.optJson("list").toList()) { LikeFeedItem(it) }
                        // An empty list counts as read
                        val isRead = items.firstOrNull()?.isRead ?: true
                        // This is posted inside processOriginData, so it goes out before the list
                        // event. onRequestFinish can only post that event after this method has
                        // returned it.
                        LikeNoticeReadStateEvent(isRead, token).post()
                        onDataLoaded(data, items)
                        return LikeNoticeListEvent(token)
                    }

                    override fun onRequestFinish(data: LikeNoticeListEvent) {
                        data.post()
                    }
                })
                .enqueue()
    }
}

/*
 * Loads the comment replies for one feed id, with the list's page parameters, as CommentCardItem
 * rows, and announces each load with a CommentListEvent. doQueryData builds and enqueues the
 * request. The handler parses the response, hands the items to onDataLoaded and returns the event
 * that onRequestFinish then posts.
 */
package com.obvovik.lanling.feature.moment.data.detail

import com.obvovik.lanling.event.moment.detail.CommentListEvent
import app.moment.card.item.CommentCardItem
import app.font.ApiUrls
import app.util.ViewUtils
import app.net2.RequestBuilder
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class CommentDetailListData(private val feedId: String) : ListData<CommentCardItem, Any>() {
    /**
     * A per-instance object used both as the request tag and inside every posted event, so events
     * from different instances can be told apart by reference.
     */
    private val token: Any = Any()

    override fun getRequestTag(): Any {
        return token
    }

    override fun doQueryData() {
        RequestBuilder.create(CommentListEvent::class.java)
                .setRequestUrl(ApiUrls.CAPTIONS_REPLIES_LIST)
                .addQueryData("fid", feedId)
                .also { listPageInfo.addPageParams(it.requestData) }
                .setRequestHandler(object : RequestDefaultHandler<CommentListEvent, JsonData>() {
                    override fun processOriginData(originData: JsonData): CommentListEvent {
                        val data = originData.optJson("data")
                        val items = ViewUtils.mapList(data.toList()) { CommentCardItem(it) }
                        onDataLoaded(data, items)
                        return CommentListEvent(token)
                    }

                    override fun onRequestFinish(data: CommentListEvent) {
                        data.post()
                    }
                })
                .enqueue()
    }
}

/*
 * Loads one page of topic search results for the current keyword and reports them in two ways. The
 * items go into this ListData through onDataLoaded. A TopicSearchEvent tagged with requestTag is
 * also posted for listeners. Callback parses the response and posts the event when the request
 * finishes or fails. Set keyword before querying, because with no keyword doQueryData sends
 * nothing.
 */
package app.topic.search2

import com.obvovik.lanling.event.topic.TopicSearchEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import app.font.ApiUrls
import app.util.ViewUtils
import app.net2.RequestBuilder
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import lib.request.RequestCallback2
import app.list.ListData

class TopicSearchRequest(
        private val requestTag: Any
) : ListData<TopicSearchItem, Any>() {

    var keyword: String? = null

    override fun doQueryData() {
        keyword?.let {
            val requestBuilder = RequestBuilder.create(TopicSearchEvent::class.java)
            requestBuilder.requestData.setRequestUrl(ApiUrls.TOPIC_SEARCH)
            requestBuilder.requestData.addQueryData("keyword", keyword)
            // Paging parameters come from listPageInfo, so each query asks for the page the list
            // is currently at.
            listPageInfo.addPageParams(requestBuilder.requestData)
            requestBuilder.request.setRequestHandler(Callback(it, this))
            requestBuilder.request.enqueue()
        }
    }

    override fun getRequestTag() = requestTag

    class Callback(private val keyword: String,
                   private val request: TopicSearchRequest) : RequestCallback2<TopicSearchEvent, JsonData> {

        override fun processOriginData(originData: JsonData): TopicSearchEvent {
            val data = originData.optJson("data")
            val itemList = ViewUtils.mapList(data.optJson("list"), TopicSearchItemMapper)
            request.onDataLoaded(data, itemList)
            return TopicSearchEvent(request.requestTag, keyword, data.optBoolean("created"))
        }

        override fun onRequestFinish(event: TopicSearchEvent) {
            event.post()
        }

        override fun onRequestFail(failData: FailData) {
            // A failure still posts one event, marked failed and with created false, so listeners
            // hear back from every query.
            TopicSearchEvent(request.requestTag, keyword, false).fail().post()
        }
    }

}

/*
 * Handles the feed-add response. It unwraps the "data" object, then reports success and posts a
 * PublishEvent carrying that object and the moment biz type. On failure it reports a failed
 * result.
 */
package app.moment.publish2

import com.obvovik.lanling.event.moment.publish.PublishEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import lib.request.RequestCallback2

class PublishRequestHandler(private val publisher: PublishData) : RequestCallback2<JsonData, JsonData> {
    override fun onRequestFail(failData: FailData) {
        PublishData.notifyResult(false)
    }
    override fun onRequestFinish(data: JsonData) {
        PublishData.notifyResult(true)
        PublishEvent(data, publisher.bizType).post()
    }

    override fun processOriginData(originData: JsonData): JsonData {
        return originData.optJson("data")
    }

}

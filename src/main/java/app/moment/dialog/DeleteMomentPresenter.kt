package app.moment.dialog

import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Sends the delete request for the moment set with [setData]; on success a DeleteMomentEvent
 * carrying the uid and fid is posted, on failure the data's onFail is told.
 */
class DeleteMomentPresenter {
    private val requestTag = Any()
    private var data: DeleteMomentData? = null

    fun setData(data: DeleteMomentData) {
        this.data = data
    }

    fun load() {
        val data = data ?: return
        val builder = RequestBuilder.create<DeleteMomentEvent>(DeleteMomentEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.MOMENT_DELETE)
        builder.requestData.addPostData("fid", data.fid)
        builder.request.setRequestHandler(object : RequestDefaultHandler<DeleteMomentEvent, JsonData>() {
            override fun processOriginData(originData: JsonData): DeleteMomentEvent {
                return DeleteMomentEvent(requestTag, originData, data.uid, data.fid)
            }

            override fun onRequestFinish(event: DeleteMomentEvent) {
                event.post()
            }

            override fun onRequestFail(failData: FailData) {
                data.onFail(failData, failData.exception?.message)
            }
        })
        builder.request.enqueue()
    }
}

/*
 * Turns the current user's labels request into an RxJava source. Every subscribe call sends a new
 * request to the user-labels URL with requestTag. A successful reply is wrapped as a LabelsEvent,
 * emitted once and followed by completion. A failure signals onError with an Exception built from
 * the failure's exception, if any.
 */
package com.obvovik.lanling.feature.user.data

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.label.LabelsEvent

import app.font.ApiUrls

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class UserLabelsOnSubscribe<T>(private val requestTag: Any) : ObservableOnSubscribe<LabelsEvent> {

    override fun subscribe(emitter: ObservableEmitter<LabelsEvent>) {
        val request = JsonEventRequest(requestTag, LabelsEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.USER_LABELS)
        request.setRequestHandler(object : RequestDefaultHandler<LabelsEvent, JsonData>() {
            override fun processOriginData(originData: JsonData): LabelsEvent {
                return LabelsEvent(requestTag, originData)
            }

            override fun onRequestFinish(event: LabelsEvent) {
                emitter.onNext(event)
                // Completion follows the single event, so subscribers never receive more than one
                // value.
                emitter.onComplete()
            }

            override fun onRequestFail(failData: FailData?) {
                emitter.onError(Exception(failData?.exception))
            }

        })
        request.enqueue()
    }

}

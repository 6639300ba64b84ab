/*
 * Reports a finished photo update. The server reply is ignored, and the posted event carries the
 * photo list given to the constructor with requestTag.
 */
package com.obvovik.lanling.feature.user.data

import com.obvovik.lanling.event.user.UserSetPhotoEvent

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class SetPhotosRequestHandler(private val requestTag: Any, private val photos: List<String>): RequestDefaultHandler<UserSetPhotoEvent, JsonData>() {
    override fun onRequestFinish(event: UserSetPhotoEvent) {
        event.post()
    }

    override fun processOriginData(originData: JsonData): UserSetPhotoEvent {
        // originData is unused, and the event reflects the photos sent in the request.
        return UserSetPhotoEvent(requestTag, photos)
    }
}

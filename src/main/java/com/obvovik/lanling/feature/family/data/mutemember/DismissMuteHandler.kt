/*
 * Turns the dismiss-mute response into a MuteMemberDismissMuteEvent and posts it once the request
 * finishes. The event carries the response data with the familyId and muteUid given at
 * construction.
 */
package com.obvovik.lanling.feature.family.data.mutemember

import com.obvovik.lanling.event.family.mutemember.MuteMemberDismissMuteEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class DismissMuteHandler(private val familyId: String, private val muteUid: String)
    : RequestDefaultHandler<MuteMemberDismissMuteEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): MuteMemberDismissMuteEvent {
        // The tag is a fresh object, so listeners can tell which mute was lifted only by familyId
        // and muteUid.
        return MuteMemberDismissMuteEvent(Any(), originData.optJson("data"), familyId, muteUid)
    }

    override fun onRequestFinish(event: MuteMemberDismissMuteEvent) {
        super.onRequestFinish(event)
        event.post()
    }
}

/*
 * Dialog action for the ring-replacement prompt. Its primary button sends a request for the given
 * ringId with type "consume" to the custom-avatar endpoint, tagged with the fragment's requestTag
 * and typed UserChangeRingEvent.
 */
package app.prirolio.ui

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.UserChangeRingEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class RingChangeConfirmCallback(private val fragment: MyRingDressFragment, private val ringId: String): LanLingNormalDialog.SimpleActionListener(){

    override fun onPrimaryClick() {
        JsonEventRequest(
            fragment.requestTag,
            UserChangeRingEvent::class.java
        ).apply {
            requestData.apply {
                addQueryData("ringId", ringId)
                addQueryData("type", "consume")
                setRequestUrl(ApiUrls.URL_CUSTOM_AVATAR)
            }
        }.enqueue()
    }

}

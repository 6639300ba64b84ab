/*
 * Handles taps on the wear button of SpecialEffectFragment: it tracks the click, flips the
 * selected dress between wearing and taking off, and sends that change with the dress's unique
 * key. The request is tagged with the fragment's requestTag, which SpecialEffectEventHandler uses
 * to match the result.
 */
package app.prirolio.ui

import android.view.View
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.prirolio.PriroLioStateChangeEvent
import app.track.ClickTracker

class DressWearClickListener(val fragment: SpecialEffectFragment) : View.OnClickListener {
    override fun onClick(event: View) {
        ClickTracker.track(event)
        // With no dress selected, the tap is only tracked and nothing is sent.
        fragment.selectedDress?.let {
            // Any value other than "put_on", null included, maps to "put_on", so "take_off" is
            // sent only for a dress currently marked "put_on".
            val wearType = it.wearType
            // Toggles between wearing and taking off the selected dress
            val newWearType = if (wearType == "put_on") {
                "take_off"
            } else {
                "put_on"
            }
            val cartoonUniqueId = it.uniqueKey
            JsonEventRequest(fragment.requestTag, PriroLioStateChangeEvent::class.java).also { request ->
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.MY_DRESS_WEAR)
                requestData.addQueryData("wearType", newWearType)
                requestData.addQueryData("uniqueKey", cartoonUniqueId)
                request.enqueue()
            }
        }
    }
}

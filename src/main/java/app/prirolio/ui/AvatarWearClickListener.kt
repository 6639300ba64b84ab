/*
 * Handles a tap on the dress button. With an avatar bean selected, it asks the server to flip that
 * bean's wear state; with nothing selected, it only records the click.
 */
package app.prirolio.ui

import android.view.View
import app.font.ApiUrls
import app.track.ClickTracker
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.prirolio.PriroLioStateChangeEvent

class AvatarWearClickListener(private val fragment: DressAvatarFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        ClickTracker.track(v)

        fragment.selectedDress?.let { priroLioBean ->
            val newWearType = if (priroLioBean.wearType == "put_on") {
                "take_off"
            } else {
                "put_on"
            }

            // The request carries fragment.requestTag and the PriroLioStateChangeEvent type, which
            // AvatarEventHandler checks before refreshing the list.
            JsonEventRequest(fragment.requestTag, PriroLioStateChangeEvent::class.java)
                .apply {
                    requestData.apply {
                        setRequestUrl(ApiUrls.URL_MY_DRESS_AVATAR_WEAR)
                        addQueryData("wearType", newWearType)
                        addQueryData("uniqueKey", priroLioBean.uniqueKey)
                    }
                }
                .enqueue()
        }
    }
}

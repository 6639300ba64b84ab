/*
 * Drives the nearby fragment from bus events on the main thread. Preference updates, resets and
 * successful profile saves refresh the list. An address result tagged with this fragment's lock
 * becomes a profile save of province, city and county, so a located address leads to a
 * UserSetProfileEvent and, if that save succeeds, to a refresh. A nearby user list result whose
 * filtered list is empty shows the reset row, and tapping it sends a preference reset request
 * under the same lock.
 */
package app.fate.list

import android.view.View
import android.widget.LinearLayout
import app.font.ApiUrls
import app.net2.RequestBuilder
import app.track.ClickTracker
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.fate.MainFateNearbyUserListEvent
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.event.main.ResetPreferenceEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.fate.MainFateNearbyFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NearbyEventHandler(val nearbyFragment: MainFateNearbyFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFatePreferenceUpdateEvent) {
        nearbyFragment.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressEvent) {
        // Address results for requests made under any other lock are ignored, so only this
        // fragment's lookups update the profile.
        if (event.isNotFromThisRequestTag(nearbyFragment.lock)) {
            return
        }
        val builder = RequestBuilder<UserSetProfileEvent>(nearbyFragment.lock, UserSetProfileEvent::class.java)
        builder.requestData.requestUrl = ApiUrls.userSetProfile
        // A failed save is also posted as a UserSetProfileEvent; the handler below drops it
        // through isFailed instead of refreshing.
        builder.request.setPostEventWhenFail(true)
        builder.requestData.addPostData("province", event.province)
        builder.requestData.addPostData("city", event.city)
        builder.requestData.addPostData("county", event.county)
        builder.request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        // FateEventHandler subscribes to the same event and refreshes its own fragment as well.
        if (event.isFailed) return
        nearbyFragment.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.obvovik.lanling.event.fate.MainFateNearbyUserListEvent) {
        if (event.isFailed) {
            return
        } else {
            // Mirrors the fate handler: an empty filtered result shows the reset row, and each
            // such result replaces the row's click listener.
            if (event.filterListEmpty) {
                nearbyFragment.requireView().findViewById<LinearLayout>(R.id.llResetEmpty).visibility = View.VISIBLE
                nearbyFragment.requireView().findViewById<LinearLayout>(R.id.llResetEmpty).setOnClickListener {
                    ClickTracker.trackClick(it)
                    // The reset request carries nearbyFragment.lock, and the resulting
                    // ResetPreferenceEvent is handled below with a refresh.
                    val eventRequest = JsonEventRequest(nearbyFragment.lock, ResetPreferenceEvent::class.java)
                    eventRequest.requestData.requestUrl = ApiUrls.resetPreference
                    eventRequest.enqueue()
                }
            } else {
                nearbyFragment.requireView().findViewById<LinearLayout>(R.id.llResetEmpty).visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetPreferenceEvent) {
        nearbyFragment.refresh()
    }
}

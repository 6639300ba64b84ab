/*
 * Reacts on the main thread to bus events for the fate list fragment. Preference updates,
 * successful profile saves and preference resets each call fragment.refresh(), and a location
 * permission request event is handed to the fragment's permission handler. When a user list result
 * reports that its filtered list is empty, the handler shows the reset row and wires it to send a
 * preference reset request tagged with the fragment's lock. A ResetPreferenceEvent received
 * afterwards refreshes the list.
 */
package app.fate.list

import android.view.View
import android.widget.LinearLayout
import app.font.ApiUrls
import app.track.ClickTracker
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import com.obvovik.lanling.event.fate.MainFateUserListEvent
import com.obvovik.lanling.event.main.ResetPreferenceEvent
import com.obvovik.lanling.event.user.RequestLocationPermissionEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.fate.MainFateFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 缘分页事件监听
 */
class FateEventHandler(val fragment: MainFateFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFatePreferenceUpdateEvent) {
        fragment.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        // A failed profile save leaves the list as it is.
        if (event.isFailed) return
        fragment.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RequestLocationPermissionEvent) {
        fragment.handlePermissionClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFateUserListEvent) {
        // A failed list result changes nothing, so the reset row keeps whatever visibility it had
        // before.
        if (event.isFailed) {
            return
        } else {
            if (event.filterListEmpty) {
                fragment.requireView().findViewById<LinearLayout>(R.id.llResetEmpty).visibility = View.VISIBLE
                // The listener is set again on every empty result, but setOnClickListener replaces
                // the previous one, so one tap still sends one reset request.
                fragment.requireView().findViewById<LinearLayout>(R.id.llResetEmpty).setOnClickListener {
                    ClickTracker.trackClick(it)
                    val eventRequest = JsonEventRequest(fragment.lock, ResetPreferenceEvent::class.java)
                    eventRequest.requestData.requestUrl = ApiUrls.resetPreference
                    eventRequest.enqueue()
                }
            } else {
                // A non-empty filtered list hides the row; its old click listener stays attached
                // but cannot be tapped while gone.
                fragment.requireView().findViewById<LinearLayout>(R.id.llResetEmpty).visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetPreferenceEvent) {
        fragment.refresh()
    }
}

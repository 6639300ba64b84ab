/*
 * Applies privacy switch values from two event kinds to the shared UserExtra instance and submits
 * them with sendUserExtra, where the event's hideVisit value maps to hideFootprint. Only the sync
 * event also refreshes the activity's switches afterwards.
 */
package app.privilege.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.privilege.PrivilegeSettingEvent
import com.obvovik.lanling.event.privilege.PrivilegeSettingSyncEvent
import com.obvovik.lanling.feature.privilege.PrivilegeSettingActivity
import com.obvovik.lanling.feature.user.model.UserExtra
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivilegeSettingEventHandler(val activity: PrivilegeSettingActivity) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrivilegeSettingSyncEvent) {
        UserExtra.getInstance().apply {
            hideDistance = event.hideDistance
            hideFootprint = event.hideVisit
            sendUserExtra()
        }
        // This runs after the values are assigned, so the switches are refreshed once UserExtra
        // holds this event's settings.
        PrivilegeSettingActivity.refreshSwitches(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrivilegeSettingEvent) {
        UserExtra.getInstance().apply {
            hideDistance = event.hideDistance
            hideFootprint = event.hideVisit

            sendUserExtra()
        }
    }
}

/*
 * Relays EventBus events to a mission list screen on the main thread. A list result replaces the
 * adapter contents and redraws them, while check-in and sign-in reminder events make the screen
 * reload its data.
 */
package app.mission.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.checkin.CheckInEvent
import com.obvovik.lanling.event.mine.SignInReminderEvent
import com.obvovik.lanling.event.task.MissionListEvent
import com.obvovik.lanling.feature.mission.activity.MissionListActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MissionEventHandler(private val missionListActivity: MissionListActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MissionListEvent) {
        // Skips results from requests sent under another tag, so a list meant for a different
        // screen instance never overwrites this one.
        if (event.isNotFromThisRequestTag(missionListActivity.requestTag)) {
            return
        }

        missionListActivity.adapter.replaceAll(event.list)
        missionListActivity.adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckInEvent) {
        MissionListActivity.refreshData(missionListActivity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SignInReminderEvent) {
        MissionListActivity.refreshData(missionListActivity)
    }
}

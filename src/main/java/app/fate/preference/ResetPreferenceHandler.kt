/*
 * Closes the preference screen once its own reset comes back: on a matching ResetPreferenceEvent
 * it posts MainFatePreferenceUpdateEvent and then finishes the activity.
 */
package app.fate.preference

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import com.obvovik.lanling.event.main.ResetPreferenceEvent
import com.obvovik.lanling.feature.fate.activity.FatePreferenceActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ResetPreferenceHandler(private val activity: FatePreferenceActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetPreferenceEvent) {
        // Events whose request tag differs from activity.lock belong to another request and are
        // ignored.
        if (event.isNotFromThisRequestTag(activity.lock)) {
            return
        }
        MainFatePreferenceUpdateEvent().post()
        activity.finish()
    }
}

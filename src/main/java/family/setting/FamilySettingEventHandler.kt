package family.setting

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.action.SetFamilySettingEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Forwards family setting changes from the event bus to the fragment that created this handler, so
 * its switches follow the latest setting.
 */
class FamilySettingEventHandler(val fragment: BaseFamilySettingFragment) : SimpleEventHandler() {

    /**
     * Runs on the main thread because updateSwitches touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SetFamilySettingEvent) {
        fragment.updateSwitches(event.familySetting)
    }

}

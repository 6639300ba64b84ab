package family.setting

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.action.FamilySettingEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Forwards the server's answers to the switches' setting requests (FamilySwitchListener) to the
 * fragment that created this handler, so its switches follow the latest setting.
 */
class FamilySettingEventHandler(val fragment: BaseFamilySettingFragment) : SimpleEventHandler() {

    /**
     * Runs on the main thread because updateSwitches touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilySettingEvent) {
        fragment.updateSwitches(event.familySetting)
    }

}

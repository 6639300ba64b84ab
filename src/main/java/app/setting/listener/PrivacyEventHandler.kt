/*
 * Forwards each privacy-setting reply, on the main thread, to SettingPrivacyActivity's static
 * handler, together with the activity this handler was created for.
 */
package app.setting.listener

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.privacy.UsetPrivacySettingEvent
import com.obvovik.lanling.feature.setting.activity.SettingPrivacyActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivacyEventHandler(private val activity: SettingPrivacyActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UsetPrivacySettingEvent) {
        SettingPrivacyActivity.onPrivacySettingEvent(activity, event)
    }

}

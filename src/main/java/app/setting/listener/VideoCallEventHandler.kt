/*
 * Keeps the video call switch in step with the server's charge-switch state, using both the set
 * reply and the get reply.
 */
package app.setting.listener

import androidx.appcompat.widget.SwitchCompat
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.charge.GetChargeSwitchEvent
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.feature.setting.activity.SettingVideoCallActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoCallEventHandler(private val activity: SettingVideoCallActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SetChargeSwitchEvent) {
        // There is no request-tag check here, so a SetChargeSwitchEvent from any sender updates
        // this screen's switch.
        activity.findViewById<SwitchCompat>(R.id.video_call_switch).isChecked = event.videoCallEnable
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetChargeSwitchEvent) {
        // Get replies are applied only when they answer this activity's own request.
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        activity.findViewById<SwitchCompat>(R.id.video_call_switch).isChecked = event.videoCallEnable
    }

}

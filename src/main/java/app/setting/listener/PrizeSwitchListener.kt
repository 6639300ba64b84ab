/*
 * Sends the user's new cupidAndSollatixSwitch value to the settings endpoint each time the prize
 * switch changes.
 */
package app.setting.listener

import android.widget.CompoundButton
import app.context.CommonHelper
import app.font.ApiUrls
import app.track.ClickTracker
import com.obvovik.lanling.event.user.UserSettingEvent
import com.obvovik.lanling.feature.setting.activity.SettingPrizeActivity
import com.obvovik.lanling.feature.user.model.UserExtra

class PrizeSwitchListener(private val activity: SettingPrizeActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: CompoundButton, checked: Boolean) {
        // Every change, including one made from code, is recorded for click tracking before the
        // request goes out.
        ClickTracker.addToTraceList(view)
        // Both switches go in one request, so the cached avMatchPush is resent unchanged while
        // cupidAndSollatixSwitch takes the new value.
        val avMatchPush = UserExtra.getInstance().baseSetting.avMatchPush
        // The request and its UserSettingEvent reply are tagged with the activity's requestTag.
        CommonHelper.newJsonEventRequest(activity.requestTag, "requestTag", activity.requestTag, UserSettingEvent::class.java)
                .apply {
                    requestData.apply {
                        this.requestUrl = ApiUrls.USER_SETTING
                        addQueryData("cupidAndSollatixSwitch", checked)
                        addQueryData("avMatchPush", avMatchPush)
                    }
                }.enqueue()
    }
}

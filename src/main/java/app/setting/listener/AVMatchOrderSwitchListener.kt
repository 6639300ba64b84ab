package app.setting.listener

import android.widget.CompoundButton
import app.context.CommonHelper
import app.font.ApiUrls
import app.track.ClickTracker
import com.obvovik.lanling.event.user.UserSettingEvent
import com.obvovik.lanling.feature.setting.activity.AVMatchOrderDispatchSettingActivity
import com.obvovik.lanling.feature.user.model.UserExtra

class AVMatchOrderSwitchListener(private val activity: AVMatchOrderDispatchSettingActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, checked: Boolean) {
        ClickTracker.addToTraceList(view)
        // The settings call always sends both switches, so the unchanged cupidAndSollatixSwitch is
        // read from the cached settings and sent back with the new avMatchPush value.
        val cupidAndSollatixSwitch = UserExtra.getInstance().baseSetting.cupidAndSollatixSwitch
        // The response is posted as a UserSettingEvent tagged with the activity's requestTag, so
        // only that activity's handlers treat it as their own.
        CommonHelper.newJsonEventRequest(activity.requestTag, "requestTag", activity.requestTag, UserSettingEvent::class.java)
                .apply {
                    requestData.apply {
                        this.requestUrl = ApiUrls.USER_SETTING
                        addQueryData("cupidAndSollatixSwitch", cupidAndSollatixSwitch)
                        addQueryData("avMatchPush", checked)
                    }
                }.enqueue()
    }

}

/*
 * Shows two privilege switches, fills them from the cached UserExtra values and fetches the
 * settings from the server. The fetch result comes back as an event through AppEventBus to a
 * handler bound to this activity. refreshSwitches lets outside code copy UserExtra into the
 * switches again.
 */
package com.obvovik.lanling.feature.privilege

import android.os.Bundle
import app.base.sheet.ToolbarActivity
import app.privilege.event.PrivilegeSettingEventHandler
import app.font.ApiUrls
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.privilege.PrivilegeSettingSyncEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.activity_privilege_settting.*
import unnamed.PrivilegeSettingCheckListener

class PrivilegeSettingActivity : ToolbarActivity() {
    @JvmField
    val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.activity_privilege_settting)
        initToolbar()
        setTitle(R.string.vip_privilege)
        // Sets the stored values before the listeners are attached, so the initial fill does not
        // fire them.
        updateSwitchStates()
        hide_distance_choice.setOnCheckedChangeListener(PrivilegeSettingCheckListener(0, this))
        hide_footprint_choice.setOnCheckedChangeListener(PrivilegeSettingCheckListener(1, this))

        // The handler is bound before the request is enqueued, so it is in place when the sync
        // event is posted.
        AppEventBus.bindContainerAndHandler(this, PrivilegeSettingEventHandler(this))
        val request = JsonEventRequest(requestTag, PrivilegeSettingSyncEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.PRIVILEGE_SETTING_URL)
        request.enqueue()
    }

    companion object {
        fun refreshSwitches(activity: PrivilegeSettingActivity) {
            activity.updateSwitchStates()
        }
    }

    /**
     * Because the listeners are already attached, setting isChecked here fires them for any switch
     * whose state changes.
     */
    private fun updateSwitchStates() {
        hide_distance_choice.isChecked = UserExtra.getInstance().hideDistance
        hide_footprint_choice.isChecked = UserExtra.getInstance().hideFootprint
    }

}

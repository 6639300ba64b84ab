/*
 * Shows the mission list screen and loads its data from the server. Setup builds the toolbar,
 * shows or hides the invite banner from a remote config flag, registers the row views on the
 * adapter and binds an event handler that is given this activity. Each start calls initData, which
 * enqueues a request whose response is posted as a MissionListEvent. The companion's refreshData
 * lets other code run the same reload on a given activity.
 */
package com.obvovik.lanling.feature.mission.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.ToolbarActivity
import app.context.CommonHelper
import app.font.ApiUrls
import app.mission.event.MissionEventHandler
import app.mission.model.MissionItemBase
import app.mission.placeholder.MissionPlaceholder
import app.mission.view.MissionItemView
import app.mission.view.MissionTitleView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.event.task.MissionListEvent
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.list.ListAdapter2

class MissionListActivity : ToolbarActivity() {
    public override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_mission)
        initToolbar()
        setTitle(getString(R.string.task_title))
        // optBoolean falls back to false, so a missing or non-boolean "inviteUserPrize" key hides
        // the banner.
        if (RemoteConfigClient.getInstance().config.json.optBoolean("inviteUserPrize", false)) {
            findViewById<ImageView>(R.id.invite_banner)!!.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.invite_banner)!!.visibility = View.GONE
        }

        // The click listener is set even when the banner is hidden; a GONE view receives no
        // clicks, so it only opens the invite screen when the flag is on.
        ViewUtils.setClickListener(findViewById<ImageView>(R.id.invite_banner)!!) {
            Router.getInstance().openInvite(this, "task_banner")
        }

        // View type 0 renders section titles with MissionTitleView and view type 1 renders
        // missions with MissionItemView.
        adapter.registerViewHolder(0, null, MissionTitleView::class.java, 9)
        adapter.registerViewHolder(1, null, MissionItemView::class.java, 9)
        findViewById<RecyclerView>(R.id.recyclerview)!!.adapter = adapter
        AppEventBus.bindContainerAndHandler(this, MissionEventHandler(this))
    }

    /**
     * The request is sent on every start, not only the first, so returning to this screen reloads
     * the missions.
     */
    public override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        initData()
    }

    // ------------------------------Other Methods-------------------------------------
    val requestTag = Any()

    // Requests the mission list; the result is posted as a MissionListEvent
    fun initData() {
        // requestTag is a fresh object per activity instance, so it both tags this screen's
        // requests and is passed as their "requestTag" parameter.
        val req: JsonEventRequest<Any> = CommonHelper.newJsonEventRequest(requestTag,
                "requestTag", requestTag,
                MissionListEvent::class.java)
        req.requestData.setRequestUrl(ApiUrls.MISSION_LIST)
        req.enqueue()
    }

    private val missionDataSource = MissionPlaceholder()
    val adapter = ListAdapter2<MissionItemBase>()

    companion object {

        // @JvmStatic exposes refreshData as a static method to Java callers.
        @JvmStatic
        fun refreshData(missionList: MissionListActivity) {
            missionList.initData()
        }
    }
}

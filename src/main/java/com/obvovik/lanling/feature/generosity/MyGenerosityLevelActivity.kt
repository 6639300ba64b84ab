/*
 * Shows the current user's generosity level screen. onCreate sets up the layout and a list of
 * level-up means, binds a GenerosityLevelEventHandler to this activity and enqueues a request for
 * GenerosityLevelEvent. updateLevelViews then copies an event's level, progress, value and items
 * into the views and the list. The adapter is assigned before the request is enqueued, and
 * updateLevelViews needs it, because reading an unset lateinit property throws.
 */
package com.obvovik.lanling.feature.generosity

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.charming.LevelUpMeansItem
import com.obvovik.lanling.event.charming.viewholder.LevelUpMeansViewHolder
import com.obvovik.lanling.event.generosity.GenerosityLevelEvent
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R

import app.base.sheet.ToolbarActivity
import app.generosity.GenerosityLevelEventHandler
import app.font.ApiUrls
import app.image.AvatarBinder
import app.ui.click.decoration.GridSpacingDecoration
import app.ui.common.UserData
import app.util.ViewUtils
import app.list.ListAdapter2

class MyGenerosityLevelActivity : ToolbarActivity() {
    private lateinit var adapter: ListAdapter2<LevelUpMeansItem>
    /**
     * A fresh object whose identity tags this screen's request.
     */
    private val requestTag = Any()

    companion object {
        @JvmStatic
        fun updateLevelViews(activity: MyGenerosityLevelActivity, levelEvent: GenerosityLevelEvent) {
            val avatar = activity.findViewById<UserAvatarDraweeView>(LanlingR.id.avatar)
            AvatarBinder.bindWithDefaults(avatar, UserData.getInstance().currentUser, 96, circle = true)
            AvatarBinder.bindAvatar(activity.findViewById<SimpleDraweeView>(LanlingR.id.level_icon), levelEvent.levelBigIconLoadParam)
            // The same level text also fills generosity_level below.
            activity.findViewById<TextView>(LanlingR.id.generosity_curr_level).text = levelEvent.level
            activity.findViewById<TextView>(LanlingR.id.generosity_next_level).text = levelEvent.nextLevel
            activity.findViewById<ProgressBar>(LanlingR.id.level_progress).progress = levelEvent.progress
            activity.findViewById<TextView>(LanlingR.id.generosity_num).text = levelEvent.value.toString()
            activity.findViewById<TextView>(LanlingR.id.generosity_level).text = levelEvent.level
            activity.findViewById<TextView>(LanlingR.id.level_up_distance_remind).text = ViewUtils.formatString(R.string.generosity_level_up_value, levelEvent.rest)
            // Replaces all items, then redraws the whole list rather than individual rows.
            activity.adapter.setItems(levelEvent.list)
            activity.adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_my_generosity_level)
        initToolbar()
        setTitle(ViewUtils.getString(R.string.generosity_title))
        // Only view type 0 is registered, and it is mapped to LevelUpMeansViewHolder.
        adapter = ListAdapter2<LevelUpMeansItem>().apply { registerViewHolder(0, null, LevelUpMeansViewHolder::class.java, 20) }
        val recyclerView: RecyclerView = findViewById(LanlingR.id.recyclerview)
        recyclerView.setAdapter(adapter)
        findViewById<RecyclerView>(LanlingR.id.recyclerview).addItemDecoration(GridSpacingDecoration(3, 32, 24, true))
        // Ties the handler to this activity as its container; the request below is sent only after
        // this binding is made.
        AppEventBus.bindContainerAndHandler(this, GenerosityLevelEventHandler(this))
        val request = JsonEventRequest(requestTag, GenerosityLevelEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.URL_GENEROSITY_LEVEL)
        request.enqueue()
    }
}

/*
 * Shows the current user's charm level: avatar, level icon, current and next level, progress,
 * value, distance to the next level and a list of level-up means. onCreate builds the views and
 * list adapter, binds an event handler, then enqueues a JsonEventRequest for CharmingLevelEvent.
 * The handler receives CharmingLevelEvent on the main thread and passes it to showData, which
 * fills every view and hands over the list items. A menu item opens LanneVikActivity.
 */
package com.obvovik.lanling.feature.charming.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.Keep
import app.base.sheet.ToolbarActivity
import app.util.ViewUtils
import app.font.ApiUrls
import app.image.AvatarBinder
import app.list.ListAdapter2
import app.ui.common.UserData
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.charming.CharmingLevelEvent
import com.obvovik.lanling.event.charming.LevelUpMeansItem
import com.obvovik.lanling.event.charming.viewholder.LevelUpMeansViewHolder
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class MyCharmingLevelActivity : ToolbarActivity() {

    /**
     * A new identity object per activity instance, passed as the tag of the level request.
     */
    val requestTag: Any = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.activity_my_charming_level)
        // Order matters: initView creates the lateinit adapter that showData reads, before
        // initEvent binds the handler and initData sends the request.
        initView()
        initEvent()
        initData()

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.my_charming_level_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDebounceOptionsItemSelected(item: MenuItem): Boolean {
        // Only the more item is handled here; other ids fall through to the superclass.
        when (item?.itemId) {
            R.id.more -> {
                Router.instance.openActivityOf(this, LanneVikActivity::class.java)
                return true
            }
        }
        return super.onDebounceOptionsItemSelected(item)
    }

    private fun showData(event: CharmingLevelEvent) {
        // The avatar comes from the signed-in user held in UserData, not from the event, with 96
        // as the size argument and drawn as a circle.
        AvatarBinder.bindAvatar(
            findViewById<UserAvatarDraweeView>(R.id.avatar), UserData.getInstance().currentUser,
            96, roundAsCircle = true)
        AvatarBinder.bindImage(
            findViewById<SimpleDraweeView>(R.id.level_icon),
            event.levelBigIconLoadParam
        )

        findViewById<TextView>(R.id.charming_curr_level).text = event.level
        findViewById<TextView>(R.id.charming_curr_level).text = event.level
        findViewById<TextView>(R.id.charming_next_level).text = event.nextLevel
        findViewById<ProgressBar>(R.id.level_progress).progress = event.progress
        // Appending an empty string turns the number into text; a value of 1250 shows as 1250.
        findViewById<TextView>(R.id.charming_num).text = event.value.toString() + ""
        // Fills the level-up string resource with event.rest.
        findViewById<TextView>(R.id.level_up_distance_remind).text =
            ViewUtils.formatString(R.string.charming_level_up_value, event.rest)
        findViewById<TextView>(R.id.charming_level).text = event.level


        AvatarBinder.bindImage(
            findViewById<SimpleDraweeView>(R.id.play_content_drawee_view),
            event.playContentImageLoadParam
        )

        // Hands the new items to the adapter, then notifyDataSetChanged redraws every row.
        adapter.setItems(event.list)
        adapter.notifyDataSetChanged()
    }

    private lateinit var adapter: ListAdapter2<LevelUpMeansItem>

    private fun initData() {
        // The response type is CharmingLevelEvent, the same type the handler bound in initEvent
        // subscribes to.
        val request = JsonEventRequest(requestTag, CharmingLevelEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.CFG_CHARM_LEVEL_FEED)
        request.enqueue()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            // MAIN thread mode makes showData update the views on the UI thread.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: CharmingLevelEvent){
                showData(event)
            }
        })
    }

    private fun initView() {
        initToolbar()
        setTitle(ViewUtils.getString(R.string.charming_title))
        adapter = ListAdapter2()
        adapter.registerViewHolder(0, null, LevelUpMeansViewHolder::class.java, 20)

    }
}

/*
 * Shows the applications to join the family whose id comes in the "family_id" extra, and closes
 * when that extra is missing. An ApplyJoinListLoader, a one-type ListAdapter2 and an
 * ApplyJoinListPresenter are built together, a FamilyApplyJoinHandler linking them is bound to the
 * event bus, and the presenter is then started. A FamilyApplyJoinClickEvent carries an item and an
 * action, which go to FamilyData.processApply with the applicant's uid.
 */
package com.obvovik.lanling.feature.family.activity

import com.obvovik.lanling.feature.family.model.FamilyApplyJoinItem
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.ToolbarActivity
import app.family.chat.listener.ApplyJoinListPresenter
import app.family.chat.listener.FamilyApplyJoinHandler
import f.a.a.a.b.familychest.ApplyJoinListLoader
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.action.FamilyApplyJoinClickEvent
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.viewholder.FamilyApplyJoinViewHolder
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class FamilyApplyJoinListActivity : ToolbarActivity() {
    /**
     * One tag shared by the list loader and the processApply calls.
     */
    private val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.family_apply_join_list_activity)

        // finish() in initData does not end onCreate, so initEvent still runs when the id is
        // missing.
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        initToolbar()
        title = getString(R.string.family_apply_join_list_title)
        findViewById<ImageView>(R.id.empty_image).apply {
            // The empty image and tip are set here and shown through the empty_layout given to the
            // presenter.
            setImageResource(R.drawable.family_member_guest_list_empty_icon)
        }
        findViewById<TextView>(R.id.empty_tip).apply {
            setText(R.string.family_apply_join_list_empty)
        }
    }

    private fun initData() {
        val familyId: String? = intent.getStringExtra("family_id")
        if (familyId == null) {
            finish()
            return
        }

        val listDataLoader = ApplyJoinListLoader(requestTag, familyId)
        val adapter = app.list.ListAdapter2<FamilyApplyJoinItem>().apply {
            // Only view type 0 is registered, backed by FamilyApplyJoinViewHolder.
            registerViewHolder(0, null, FamilyApplyJoinViewHolder::class.java, 20)
        }
        val presenter = ApplyJoinListPresenter(this, listDataLoader, adapter, null,
            findViewById<RecyclerView>(R.id.recyclerview), findViewById<ConstraintLayout>(R.id.empty_layout))
        // The handler gets the same presenter, loader and adapter that the list uses.
        AppEventBus.bindContainerAndHandler(this, FamilyApplyJoinHandler(presenter, listDataLoader, adapter))
        // The presenter starts only after its handler is bound.
        presenter.start()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            // ThreadMode.MAIN makes EventBus deliver this on the main thread.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyApplyJoinClickEvent) {
                // The action from the click event is passed on unchanged with the applicant's uid.
                FamilyData.processApply(requestTag, event.item.user.uid, event.action)
            }
        })
    }
}

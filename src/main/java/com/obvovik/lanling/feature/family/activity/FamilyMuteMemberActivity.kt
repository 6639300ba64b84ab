/*
 * Lists a family's muted members in a RecyclerView driven by MuteMemberListPresenter. The
 * presenter and the event handler share one data object and one adapter. The handler is bound to
 * the event bus before start() is called on the presenter.
 */
package com.obvovik.lanling.feature.family.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.ToolbarActivity
import app.family.userinfo.MutedUserItem
import f.a.a.a.b.familymutemember.MuteMemberEventHandler
import f.a.a.a.b.familymutemember.MuteMemberListPresenter
import family.profile.member.mute.MuteMemberItem
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.family.data.mutemember.MuteMemberListData
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.family_mute_member_list_activity.*

class FamilyMuteMemberActivity : ToolbarActivity() {

    private var recyclerView: RecyclerView?= null
    // This adapter is registered and attached to the RecyclerView, but it is not passed to the
    // presenter or the event handler.
    private val adapter: app.list.ListAdapter2<MutedUserItem> = app.list.ListAdapter2<MutedUserItem>()
    private var presenter: MuteMemberListPresenter? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.family_mute_member_list_activity)
        initToolbar()
        title = getString(R.string.family_mute_member_list_activity)

        recyclerView = recyclerview
        adapter.registerViewHolder(0, null, MuteMemberItem::class.java, 9)
        recyclerView?.adapter = adapter

        val familyId = intent.getStringExtra("family_id")
        val data = MuteMemberListData(familyId)
        // 列表控制器使用自己的适配器
        val listAdapter = app.list.ListAdapter2<MutedUserItem>()
        listAdapter.registerViewHolder(0, null, MuteMemberItem::class.java, 9)
        val presenter1 = MuteMemberListPresenter(this@FamilyMuteMemberActivity, data, listAdapter, null, recyclerView)
        AppEventBus.bindContainerAndHandler(this@FamilyMuteMemberActivity, MuteMemberEventHandler(presenter1, data, listAdapter))

        presenter = presenter1
        presenter1.start()
    }
}

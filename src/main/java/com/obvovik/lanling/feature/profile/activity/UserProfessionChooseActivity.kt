/*
 * Two-list profession picker. Professions and sub-professions each get their own ListAdapter2,
 * both showing rows through view type 0 with their own holder class. On creation it binds
 * UserProfessionChooseHandler on the event bus and then requests the profession list. The result
 * comes back as a ProfessionListEvent. The adapters are public and the class is open.
 */
package com.obvovik.lanling.feature.profile.activity

import android.os.Bundle

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.ProfessionListEvent
import com.obvovik.lanling.feature.user.model.UserProfessionItem
import com.bellenor.coudui.R

import app.base.sheet.ToolbarActivity
import app.profile.model.NameItem
import app.profile.event.UserProfessionChooseHandler
import app.profile.profession.ProfessionViewHolder
import app.profile.profession.SubProfessionViewHolder
import app.font.ApiUrls
import app.util.ViewUtils

import kotlinx.android.synthetic.main.profession_choose_activity.*

open class UserProfessionChooseActivity : ToolbarActivity() {
    private val requestTag: Any = Any()
    val professionAdapter = app.list.ListAdapter2<UserProfessionItem>()
    val subProfessionAdapter = app.list.ListAdapter2<NameItem>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.profession_choose_activity)

        initToolbar()
        title = ViewUtils.getString(R.string.user_profession_title)

        // Both adapters register their holder under view type 0, so each list has a single row
        // layout.
        professionAdapter.registerViewHolder(0, null, ProfessionViewHolder::class.java, 20)
        profession_recyclerview.adapter = professionAdapter


        subProfessionAdapter.registerViewHolder(0, null, SubProfessionViewHolder::class.java, 20)
        sub_profession_recyclerview.adapter = subProfessionAdapter

        // The handler is bound before the profession request is enqueued, so it is already in
        // place when the ProfessionListEvent is posted.
        AppEventBus.bindContainerAndHandler(this, UserProfessionChooseHandler(this))

        // The request uses this screen's private tag, which no other request in this file shares.
        val request = JsonEventRequest(requestTag, ProfessionListEvent::class.java)
        request.requestData.requestUrl = ApiUrls.PROFESSION_LIST
        request.enqueue()
    }

}

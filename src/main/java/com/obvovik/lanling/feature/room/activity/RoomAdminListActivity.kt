/*
 * Lists a room's administrators and lets the user add or remove them through role requests. Setup
 * runs in a fixed order: the adapter is attached, the event handlers are bound and the add button
 * is wired before the list is requested, so the first response finds a handler and an adapter
 * ready. Adding (role "administrator") and removing (role "member") both go through
 * RoomData.setupRole with this screen's request tag. A SetRoleEvent carrying that tag re-runs
 * initData, so the list is fetched again after each role change.
 */
package com.obvovik.lanling.feature.room.activity

import android.os.Bundle
import androidx.annotation.Keep
import app.util.setOnSafeClickListener as setOnReduplicatedClickListener
import app.base.sheet.ToolbarActivity
import app.room.holder.RoomAdminListItem
import app.lantaren.auction.model.UserAvatarItem
import app.core.main.feature.view.dialog.edit.NormalEditDialogConfig
import app.font.ApiUrls
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.RoomAddCancelClickEvent
import com.obvovik.lanling.event.room.RoomAdminListEvent
import com.obvovik.lanling.event.room.action.SetRoleEvent
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalEditDialog
import com.bellenor.coudui.databinding.ActivityAvRoomAdminListBinding
import app.list.ListAdapter2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class RoomAdminListActivity : ToolbarActivity() {
    private val viewBinding: ActivityAvRoomAdminListBinding by lazy {
        ActivityAvRoomAdminListBinding.inflate(layoutInflater)
    }

    /**
     * Identity object passed with the list and role requests; handlers compare incoming events
     * against it so that responses tagged for other requests are ignored.
     */
    private val mRequestTag = Any()
    /**
     * Starts as an empty string, then is set by initData to the intent extra, or to "" when the
     * extra is missing; a blank value closes the screen before any request is sent.
     */
    private var mRoomId: String? = ""
    private val adapter = ListAdapter2<UserAvatarItem>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        title = "房间管理员"
        initView()
        initEvent()
        initBind()
        initData()
    }

    private fun initBind() {
        viewBinding.addAdmin.setOnReduplicatedClickListener {
            val config = NormalEditDialogConfig()
            config.title = "输入凑对号"
            config.subtitle = ""
            config.cancelable = false
            config.hint = "请输入凑对 ID"
            config.primaryText = "确定添加"
            config.secondaryText = "我再想想"
            val listener = object : LanLingNormalEditDialog.EmptyEditDialogListener() {
                override fun onConfirm(inputContent: String) {
                    // The typed text is sent unchanged as the user identifier, and nothing is sent
                    // when the room id is null.
                    val roomId = mRoomId ?: return
                    RoomData.setupRole(mRequestTag, roomId, inputContent, "administrator")
                }
            }
            config.onButtonClickedListener = listener
            config.show(supportFragmentManager)
        }
    }

    private fun initData() {
        // Also re-run after each role change, so it re-reads the extra and re-fetches the whole
        // list rather than patching single rows.
        mRoomId = intent.getStringExtra("key_room_id") ?: ""
        if (mRoomId.isNullOrBlank()) {
            finish()
            return
        }
        JsonEventRequest(mRequestTag, RoomAdminListEvent::class.java).apply {
            getRequestData().setRequestUrl(ApiUrls.ADMIN_LIST_URL)
            getRequestData().addQueryData("roomId", mRoomId!!)
            enqueue()
        }
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(
            this,
            object : SimpleEventHandler() {
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: RoomAdminListEvent) {
                    // Only the response to this screen's own list request replaces the adapter
                    // contents, and then the whole list is redrawn.
                    if (event.isNotFromThisRequestTag(mRequestTag)) {
                        return
                    }
                    adapter.setItems(event.list)
                    adapter.notifyDataSetChanged()
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: RoomAddCancelClickEvent) {
                    val user = event.user
                    val roomId = mRoomId ?: return
                    // Removing an admin is done by setting the user's role back to "member" in
                    // this room, under the same tag, so the resulting SetRoleEvent refreshes this
                    // list.
                    RoomData.setupRole(mRequestTag, roomId, user.uid, "member")
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: SetRoleEvent) {
                    if (event.isNotFromThisRequestTag(mRequestTag)) {
                        return
                    }
                    initData()
                }
            },
        )
    }

    private fun initView() {
        // Registers a single view type, 0, so every admin row is drawn by RoomAdminListItem.
        adapter.registerViewHolder(0, null, RoomAdminListItem::class.java, 20)
        viewBinding.adminList.setAdapter(adapter)
    }
}

/*
 * Shows the room members who can receive a gift and lets the user tick any of them, or all at
 * once, before confirming. Each row's selection lives in its VerifiedUserItem.verifyFlag, which
 * the helpers here share through the adapter's items: the select-all toggle writes it, the list
 * and count helpers read it, and updateSelectInfo turns it into the select-all state and the
 * confirm button label. The candidate list is fetched once on creation under this screen's request
 * tag. Confirming posts the chosen users in a GiftReceiversChosenEvent, closes the screen and
 * brings the current activity back to the front.
 */
package com.obvovik.lanling.feature.room.activity

import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import app.util.getAppContext
import app.util.setOnSafeClickListener as setOnReduplicatedClickListener
import com.obvovik.base.app.App
import app.base.sheet.ToolbarActivity
import app.room.holder.RoomGiftReceiverListItem
import app.lantaren.auction.model.VerifiedUserItem
import app.font.ApiUrls
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chatroom.gift.GiftReceiversChosenEvent
import com.obvovik.lanling.event.room.RoomGiftReceiverEvent
import com.obvovik.lanling.event.room.RoomGiftReceiverItemChosenEvent
import com.bellenor.coudui.R
import com.bellenor.coudui.databinding.ActivityAvRoomGiftReceiveMemberListBinding
import java.util.Collections
import app.list.ListAdapter2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class RoomGiftReceiveMemberListActivity : ToolbarActivity() {
    private val viewBinding: ActivityAvRoomGiftReceiveMemberListBinding by lazy {
        ActivityAvRoomGiftReceiveMemberListBinding.inflate(layoutInflater)
    }

    private val mRequestTag = Any()
    private var mRoomId: String? = ""
    private val adapter = ListAdapter2<VerifiedUserItem>()
    /**
     * The uids of these users pre-tick matching rows when the list arrives; while this is null or
     * empty, the incoming flags are left as received.
     */
    private var selectReceivers: ArrayList<User>? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        title = "选择送礼对象"
        initView()
        initEvent()
        initBind()
        initData()
    }

    private fun initBind() {
        viewBinding.confirmButton.setOnReduplicatedClickListener {
            // distinct() drops repeated users (by equals), so each receiver is posted once.
            GiftReceiversChosenEvent(collectGiftReceivers().distinct()).post()
            finish()
            // Bring the current activity's task back to the front
            App.getInstance().getCurrentActivity()?.intent?.apply {
                // NEW_TASK is required when an activity is started from the application context
                // rather than from an activity; CLEAR_TOP removes any activities above an existing
                // instance of the target in its task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                getAppContext().startActivity(this)
            }
        }
        viewBinding.selectAll.setOnReduplicatedClickListener {
            // Inverts the checkbox's current state: with all three rows ticked and selectAll
            // selected, a tap clears all three. updateSelectInfo then recomputes the checkbox from
            // the flags, so with an empty list it stays unselected.
            val selected = !viewBinding.selectAll.isSelected
            toggleSelectAll(selected)
            updateSelectInfo()
        }
    }

    private fun collectGiftReceivers(): List<User> {
        val users = mutableListOf<User>()
        // Returns a new mutable list of the flagged users, in adapter order; a null item list
        // yields an empty list.
        users += adapter.items?.filter { it.verifyFlag }?.map { it.user } ?: Collections.emptyList()
        return users
    }

    private fun getSelectedUserList(): List<User> {
        return adapter.items?.filter { it.verifyFlag }?.map { it.user } ?: Collections.emptyList()
    }

    private fun hasSelectAll(): Boolean {
        val selectedUserList = getSelectedUserList()
        // True only when at least one row exists and every row is flagged: 3 of 3 gives true,
        // while 2 of 3 or 0 of 0 gives false.
        return selectedUserList.isNotEmpty() && selectedUserList.size == adapter.items.size
    }

    private fun initData() {
        mRoomId = intent.getStringExtra("key_room_id") ?: ""
        if (mRoomId.isNullOrBlank()) {
            finish()
            return
        }
        JsonEventRequest(mRequestTag, RoomGiftReceiverEvent::class.java).apply {
            getRequestData().setRequestUrl(ApiUrls.GIFT_RECEIVER_LIST_URL)
            getRequestData().addQueryData("roomId", mRoomId!!)
            enqueue()
        }
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(
            this,
            object : SimpleEventHandler() {
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: RoomGiftReceiverEvent) {
                    if (event.isNotFromThisRequestTag(mRequestTag)) {
                        return
                    }
                    // Flags are applied to the incoming list before it becomes the adapter's
                    // items, so the first redraw already shows any pre-selection.
                    setSelectUser(event.list)
                    adapter.setItems(event.list)
                    adapter.notifyDataSetChanged()
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: RoomGiftReceiverItemChosenEvent) {
                    // Any chosen-item event refreshes the counter and the select-all state from
                    // the current flags.
                    updateSelectInfo()
                }
            },
        )
    }

    private fun initView() {
        adapter.registerViewHolder(0, null, RoomGiftReceiverListItem::class.java, 20)
        viewBinding.giftReceivers.setAdapter(adapter)
    }

    // Marks the items whose users are among the already chosen receivers
    private fun setSelectUser(userList: List<VerifiedUserItem>) {
        val uids = selectReceivers?.map { it.uid }
        if (!uids.isNullOrEmpty()) {
            // Overwrites every flag, so rows missing from the chosen list are unticked even if
            // they arrived flagged.
            userList.forEach { it.verifyFlag = uids.contains(it.user.uid) }
            adapter.notifyDataSetChanged()
        }
    }

    private fun toggleSelectAll(toSelect: Boolean) {
        adapter.items?.forEach { it.verifyFlag = toSelect }
        adapter.notifyDataSetChanged()
    }

    private fun updateSelectInfo() {
        adapter.notifyDataSetChanged()
        viewBinding.selectAll.isSelected = hasSelectAll()
        val giftReceivers = collectGiftReceivers()
        // With no receivers the plain confirm text is shown; otherwise the count is formatted in,
        // so two ticked rows pass 2 to family_gift_receiver_confirm.
        viewBinding.confirmButton.text = when (giftReceivers.isEmpty()) {
            true -> getString(R.string.action_confirm)
            else -> getString(R.string.family_gift_receiver_confirm, giftReceivers.size)
        }
    }
}

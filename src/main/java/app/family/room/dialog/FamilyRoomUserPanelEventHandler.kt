/*
 * Renders FamilyRoomUserDialog from a RoomUserPanelEvent and reacts to the results of actions
 * taken from the panel. Most handlers ignore events that do not carry the dialog's requestTag, but
 * the seat-down click and family kick-out events close the dialog without that check. Follow and
 * voice changes re-request the panel through requestRoomUser, whose response returns here as a new
 * RoomUserPanelEvent and redraws everything. Action clicks are executed through a presenter built
 * from the dialog.
 */
package app.family.room.dialog

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import app.image.AvatarBinder
import app.core.ToastHelper
import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.family.FamilyKickOutEvent
import com.obvovik.lanling.event.family.room.InviteSetSeatEvent
import com.obvovik.lanling.event.family.room.KickOutSeatEvent
import com.obvovik.lanling.event.family.room.OperateUserVoiceEvent
import com.obvovik.lanling.event.family.room.RoomDownSeatActionClickEvent
import com.obvovik.lanling.event.family.room.RoomUserPanelActionClickEvent
import com.obvovik.lanling.event.family.room.RoomUserPanelEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.dialog_family_room_user.*
import app.common.ListUtilsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyRoomUserPanelEventHandler(
    val dialog: FamilyRoomUserDialog
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomUserPanelEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // 更多
        dialog.more_button.visibility =
                if (event.moreActionList.isEmpty()) View.GONE else View.VISIBLE
        // Binds the action list even when it is empty and the button is hidden.
        ViewUtils.bindMoreActions(dialog.more_button, event.moreActionList)
        // 基础信息
        AvatarBinder.bindWithDefaults(dialog.avatar, event.user, 72)

        dialog.name.setUser(event.user)
        dialog.sex_and_age.bindUser(event.user)

        // Hidden when either province or city is empty; otherwise the two are joined with a middle
        // dot, so province 广东 and city 深圳 show "广东·深圳".
        if (ListUtilsHelper.isAnyEmpty(arrayOf(event.province, event.city))) {
            dialog.location_desc.visibility = View.GONE
        } else {
            dialog.location_desc.text = StringBuilder()
                .append(event.province)
                .append('·')
                .append(event.city)
                .toString()
            dialog.location_desc.visibility = View.VISIBLE
        }

        if (event.soliloquy.isNullOrBlank()) {
            dialog.soliloquy.visibility = View.GONE
        } else {
            dialog.soliloquy.text = event.soliloquy
        }

        // 魅力
        dialog.getString(R.string.family_room_user_bottom_dialog_charm_prefix).apply prefix@{
            // Builds the prefix, a newline, then the description, and bolds only the prefix range,
            // so a 2-character prefix bolds characters 0 and 1.
            val spannable = SpannableString(this + '\n' + event.charmDesc)
                .apply {
                    setSpan(StyleSpan(Typeface.BOLD), 0, this@prefix.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            dialog.charming_layout.text = spannable
        }

        // 慷慨
        dialog.getString(R.string.family_room_user_bottom_dialog_generosity_prefix).apply prefix@{
            val spannable = SpannableString(this + '\n' + event.generosityDesc)
                .apply {
                    setSpan(StyleSpan(Typeface.BOLD), 0, this@prefix.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            dialog.generosity_layout.text = spannable
        }

        // 送礼点亮墙
        StringBuilder().append("礼物墙").append('\n').apply {
            append(event.giftLightUp)
        }.toString().let { text ->
            SpannableString(text).apply {
                // The 3 is the length of the "礼物墙" label, so only the label is bold and the
                // light-up text after the newline stays regular.
                setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }.let {
            dialog.gift_panel_layout.text = it
        }
        // A new listener is created for each event, so a click acts on the most recent panel data.
        dialog.gift_panel_layout.setOnClickListener(FamilyGiftClickListener(dialog, event))

        // 操作
        dialog.action_recyclerview.run {
            val layoutManager = this.layoutManager
            if (layoutManager is SafeGridLayoutManager) {
                // Sets one column per action so that all actions sit in a single row, and the item
                // decoration below gets the same count so its spacing matches.
                layoutManager.spanCount = event.actionList.size
            }
            dialog.itemDecoration.spanCount = event.actionList.size
        }

        dialog.adapter.apply {
            // Replaces the whole list and rebinds every item, because each panel load brings a
            // complete action list.
            replaceAll(event.actionList)
            notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeUserEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        if (event.subscribe) {
            ToastHelper.getInstance().showToast("关注成功", true)
        }

        // Re-requests the panel whether or not the change was a follow, so the new state is
        // redrawn from a fresh RoomUserPanelEvent.
        dialog.requestRoomUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OperateUserVoiceEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        dialog.requestRoomUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomDownSeatActionClickEvent) {
        // Closes on any such event, with no request-tag filter.
        dialog.dismissAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyKickOutEvent) {
        dialog.dismissAllowingStateLoss()
    }

    /** This panel's 抱下麦 done: the panel closes, as the voice room's does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: KickOutSeatEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        dialog.dismissAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteSetSeatEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // Shows a success toast only, and the dialog stays open.
        ToastHelper.getInstance().showToast(R.string.family_room_user_bottom_dialog_invite_set_seat_success_toast)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomUserPanelActionClickEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // Either createPresenter or createAction may return null, in which case nothing is
        // executed.
        FamilyRoomUserDialog.createPresenter(dialog)?.let {
            val item = it.createAction(event.action)
            item?.execute()
        }

        // After the "atUser" action runs, the panel also closes.
        if ("atUser" == event.action) {
            dialog.dismissAllowingStateLoss()
        }
    }
}

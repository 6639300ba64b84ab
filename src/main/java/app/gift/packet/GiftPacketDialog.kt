/*
 * A full-screen transparent dialog that shows a room gift packet and lets the user give it.
 * onCreate reads packet and roomId, so they need to be set before the fragment is created.
 * onCreate logs a received event with the room id and whether this is the first receive.
 * onViewReady fills in the title, icon and description, and applies first-receive styling from
 * packet. The give button logs a click event, sends the gift through GiftData using the packet's
 * action params, and dismisses the dialog.
 */
package app.gift.packet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.Analytics
import app.analytics.EventLogger
import app.base.sheet.BaseDialogFragment
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.track.ClickTracker
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.gift.data.GiftData
import com.obvovik.lanling.feature.room.model.RoomPopupGiftPacket
import com.bellenor.coudui.R

class GiftPacketDialog : BaseDialogFragment() {

    /**
     * When null, firstReceive counts as false, so the normal background and a 36 dp margin are
     * used, and the give button only logs the click and dismisses.
     */
    var packet: RoomPopupGiftPacket? = null
    var roomId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle)
        val params = Bundle()
        params.putString("room_id", roomId)
        params.putString(
            "room_enter",
            if (packet?.firstReceive == true) "av_room_enter_first" else "not_av_room_enter_first"
        )
        // The event is logged only when a tracker exists, and that tracker is cast to EventLogger;
        // flush runs even when there is no tracker.
        Analytics.getInstance().tracker?.let {
            (it as EventLogger).logEvent("newbie_popover_received", params)
        }
        Analytics.getInstance().flush()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.room_gift_packet_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        dialog?.setCanceledOnTouchOutside(true)

        val tvTitle = requireView().findViewById<TextView>(com.obvovik.lanling.R.id.tvTitle)
        tvTitle.text = packet?.title

        val icon = requireView().findViewById<SimpleDraweeView>(com.obvovik.lanling.R.id.gift_icon)
        val builder = DraweeImageRequest.Builder()
        builder.setSource(packet?.icon)
        builder.setWidth(100)
        builder.setHeight(100)
        AvatarBinder.bindAvatar(icon, builder.build())

        val numTextView = requireView().findViewById<TextView>(com.obvovik.lanling.R.id.tv_gift_num)
        numTextView.text = packet?.desc
        // On first receive, the first-receive background is used and the title block is pushed
        // down 88 dp instead of 36 dp, editing the existing layout params in place.
        if (packet?.firstReceive == true) {
            requireView().findViewById<ImageView>(com.obvovik.lanling.R.id.iv_bg)
                .setImageResource(R.drawable.ic_room_gift_packet_first)
            val title = requireView().findViewById<LinearLayout>(com.obvovik.lanling.R.id.title)
            val layoutParams = title.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = ViewUtils.dpToPx(88).toInt()
        } else {
            requireView().findViewById<ImageView>(com.obvovik.lanling.R.id.iv_bg)
                .setImageResource(R.drawable.ic_room_gift_packet)
            val title = requireView().findViewById<LinearLayout>(com.obvovik.lanling.R.id.title)
            val layoutParams = title.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = ViewUtils.dpToPx(36).toInt()
        }
        val btn = requireView().findViewById<Button>(com.obvovik.lanling.R.id.negative_button)
        btn.setOnClickListener {
            ClickTracker.trackClick(it)
            trackGiveButtonClick(this@GiftPacketDialog)
            // Without actionParams nothing is sent, but the dialog still dismisses. The gift goes
            // out with source "room" and a fresh Any() as its first argument.
            packet?.actionParams?.let { actionParams ->
                GiftData.giveAvRoomGift(
                    Any(),
                    actionParams.toUid,
                    actionParams.productId,
                    actionParams.relationId,
                    actionParams.productCount,
                    "room",
                    actionParams.giftWay
                )
            }
            dismiss()
        }
    }

    companion object {
        /**
         * Sends the same room_id and room_enter values as the onCreate event, under the click
         * event name, with the dialog passed in explicitly.
         */
        private fun trackGiveButtonClick(giftPacketDialog: GiftPacketDialog) {
            val params = Bundle()
            params.putString("room_id", giftPacketDialog.roomId)
            params.putString(
                "room_enter",
                if (giftPacketDialog.packet?.firstReceive == true) "av_room_enter_first" else "not_av_room_enter_first"
            )
            Analytics.getInstance().tracker?.let {
                (it as EventLogger).logEvent("click_newbie_give_button", params)
            }
            Analytics.getInstance().flush()
        }
    }
}

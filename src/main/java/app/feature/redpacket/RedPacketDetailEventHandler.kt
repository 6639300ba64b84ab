/*
 * Fills NewRedPacketDetailDialog's views from the RedPacketDetailEvent that answers its own
 * request. It sets the sender avatar, the title, the introduction, the grabbed amount when the
 * event's user is self, and the adapter's record list. It also decides whether the dialog's button
 * is visible.
 */
package app.feature.redpacket

import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.image.AvatarBinder
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.family.redpacket.RedPacketDetailEvent
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import app.display.DensityUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedPacketDetailEventHandler(val dialog: NewRedPacketDetailDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RedPacketDetailEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) return
        dialog.requireView().apply {
            (findViewById<View>(LanlingR.id.avatar) as UserAvatarDraweeView).run {
                AvatarBinder.bindWithDefaults(this,
                    event.user,
                    avatarSize = 72,
                    borderWidth = 1,
                    borderColor = R.color.red_packet_dialog_avatar_boarder)
            }
            (findViewById<View>(LanlingR.id.desc) as EmojiTextView).text =
                event.redPacketDetail.title
            (findViewById<View>(LanlingR.id.introduction) as TextView).text =
                event.redPacketDetail.introduction

            // The amount text changes only when the event's user is self. A non-empty
            // grabbedAmount is shown at 28dp; an empty one shows a fixed message at 16dp. In every
            // other case the layout text stays.
            if (event.user.isSelf) {
                if (event.redPacketDetail.grabbedAmount.isNotEmpty()) {
                    (findViewById<View>(LanlingR.id.tv_grab_money) as TextView).text =
                        event.redPacketDetail.grabbedAmount
                    (findViewById<View>(LanlingR.id.tv_grab_money) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DensityUtils.dpToPx(28f).toFloat())
                } else {
                    (findViewById<View>(LanlingR.id.tv_grab_money) as TextView).text = "手慢了，红包派完了 "
                    (findViewById<View>(LanlingR.id.tv_grab_money) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DensityUtils.dpToPx(16f).toFloat())
                }
            }

            // The full list replaces the adapter items and a full redraw follows on every matching
            // event.
            dialog.adapter.setItems(event.list)
            dialog.adapter.notifyDataSetChanged()
            // The button is hidden when the event's user is self. Otherwise it shows only if some
            // record's user is self, e.g. two records with neither self gives GONE.
            if (event.user.isSelf) {
                findViewById<Button>(LanlingR.id.button).visibility = View.GONE
            } else {
                val selfList = event
                    .list
                    .filter { it.user.isSelf }
                findViewById<Button>(LanlingR.id.button).visibility = if (selfList.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }
}

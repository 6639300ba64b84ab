/*
 * Binds one row of a mic queue: the member's avatar, the name, and an action button shown only
 * when canBeOpSeat allows it. showData stores the member as the action button's tag, and one
 * shared click listener reads that tag back. The click therefore acts on the member currently
 * bound to the row, even after the row is recycled.
 */
package app.family.room.queue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.track.ClickTracker
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.family.room.MicQueueItemClickEvent
import com.obvovik.lanling.event.family.room.WaitRoomQueueEvent
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class MicQueueViewHolder : BaseItemViewHolder<Any?>() {

    var itemView: View? = null
    var avatarView: SimpleDraweeView? = null
    var nameView: TextView? = null
    var actionView: TextView? = null

    companion object {
        /**
         * One listener object serves every holder; it keeps no row state and finds its member
         * through the clicked view's tag.
         */
        private val CLICK_LISTENER = MicQueueClickListener
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        return layoutInflater.inflate(R.layout.item_mic_queue, parent, false).apply {
            itemView = this
            avatarView = findViewById(R.id.avatar)
            nameView = findViewById(R.id.name)
            actionView = findViewById(R.id.action)
            actionView?.let { ViewUtils.setClickListener(it, CLICK_LISTENER) }
        }
    }

    override fun showData(position: Int, data: Any?) {
        // Data that is not a MicQueueMember throws ClassCastException; after this cast, data is
        // used as a member.
        data as WaitRoomQueueEvent.MicQueueMember
        AvatarBinder.bindAvatar(avatarView, DraweeImageRequest.Builder().apply {
            setSource(data.user.avatar)
            // The avatar is requested at 40 by 40.
            setWidth(40)
            setHeight(40)
        }.build())
        nameView?.text = data.user.name
        if (data.canBeOpSeat()) {
            actionView?.visibility = View.VISIBLE
        } else {
            actionView?.visibility = View.GONE
        }
        ViewUtils.setTagData(actionView, data)

    }


    private object MicQueueClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)
            val micQueueMember =
                ViewUtils.getTypedTag(v, WaitRoomQueueEvent.MicQueueMember::class.java) ?: return
            // Checked again at click time, and only then is the enable event posted with the
            // member's user.
            if (micQueueMember.canBeOpSeat()) {
                MicQueueItemClickEvent("enable", micQueueMember.user).post()
            }
        }
    }
}

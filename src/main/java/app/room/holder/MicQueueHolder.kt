/*
 * Shows one microphone queue member with an avatar and name, plus an action button. The button
 * appears only when the member passes canBeOpSeat(). Creation looks up the child views and gives
 * only the action button the shared listener, so taps elsewhere on the row do nothing here. Each
 * bind tags that button with the member, and the listener reads the member back to post an
 * "enable" MicQueueItemClickEvent.
 */
package app.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.room.queue.MicQueueItemClickEvent
import com.obvovik.lanling.feature.room.model.RoomQueue
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R

class MicQueueHolder : app.list.BaseItemViewHolder<Any>() {
    /**
     * Nullable view fields: if the layout lacks one of these ids, that view is left unset and
     * later calls skip it through ?. rather than throwing.
     */
    private var itemView: View? = null
    private var avatarView: SimpleDraweeView? = null
    private var nameView: UserNameTextView? = null
    private var actionView: TextView? = null
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        itemView = layoutInflater.inflate(R.layout.item_mic_queue, parent, false)
        avatarView = itemView?.findViewById<SimpleDraweeView>(R.id.avatar)
        nameView = itemView?.findViewById<UserNameTextView>(R.id.name)
        actionView = itemView?.findViewById<TextView>(R.id.action)
        actionView?.let {
            ViewUtils.setOnClickListener(it, clickListener)
        }
        return itemView
    }

    override fun showData(position: Int, data: Any) {
        // Any data other than RoomQueue.MicQueueMember throws a ClassCastException.
        val item = data as RoomQueue.MicQueueMember
        AvatarBinder.bindWithDefaults(avatarView, item.user, 40)
        nameView?.setUser(item.user)
        if (item.canBeOpSeat()) {
            actionView?.visibility = View.VISIBLE
        } else {
            actionView?.visibility = View.GONE
        }
        // The tag goes on actionView and not the row root, because the listener receives the
        // button as v and reads the tag from it.
        ViewUtils.setItemTag(actionView, item)
    }

    private object MicQueueClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            // The typed lookup gives a member or null. A null result means the tap posts nothing.
            val member = ViewUtils.getItemTag(v, RoomQueue.MicQueueMember::class.java)
            if (member != null) {
                // The check runs again at tap time against the tagged member, so no event is
                // posted for a member who no longer qualifies.
                if (member.canBeOpSeat()) {
                    MicQueueItemClickEvent("enable", member.user).post()
                }
            }
        }
    }

    companion object {
        val clickListener: View.OnClickListener = MicQueueClickListener
    }
}

/*
 * Binds one entry of the room user action panel, an icon and a text from a UserActionItem. The
 * whole row is clickable through one shared listener object. showData puts the item in the current
 * view's tag, and a click reads it back and posts a RoomUserPanelActionClickEvent with the item's
 * request tag and action.
 */
package app.family.room.queue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.family.useraction.UserActionItem
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.room.RoomUserPanelActionClickEvent
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class RoomUserActionViewHolder : BaseItemViewHolder<Any?>() {

    private lateinit var iconView: ImageView

    private lateinit var textView: TextView

    val clickListener: View.OnClickListener = RoomUserActionClickListener

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        with(layoutInflater.inflate(R.layout.family_room_user_action_item, parent, false)) {
            iconView = findViewById(R.id.icon)
            textView = findViewById(R.id.text)
            ViewUtils.setClickListener(this, clickListener)
            return this
        }
    }

    override fun showData(position: Int, data: Any?) {
        data as UserActionItem
        iconView.setImageResource(data.iconRes)
        textView.text = data.text
        // The click listener reads this tag, so it must be refreshed on every bind, or a recycled
        // row would post the previous item's action.
        ViewUtils.setTag(mCurrentView, data)
    }

    private object RoomUserActionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)
            // When the view has no tag, nothing is posted.
            val data = ViewUtils.getTag(v) as UserActionItem?
            if (data != null) {
                RoomUserPanelActionClickEvent(data.requestTag, data.action).post()
            }
        }
    }
}

/*
 * Shows a TimeItem in the item_chat_time row, copying its time text, text colour and background
 * colour onto one TextView. createView must run before showData, since timeText is only assigned
 * there.
 */
package app.chat.item

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.message.item.TimeItem
import com.bellenor.coudui.R

class ChatTimeViewHolder : ChatItemDataHolder<TimeItem>() {

    var timeText: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(getLayoutId(), parent, false)
        timeText = view.findViewById(R.id.chat_message_time)
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_time
    }

    override fun showData(position: Int, data: TimeItem) {

        var timeItem = data as TimeItem
        timeText?.text = timeItem.timeText
        timeText?.setTextColor(timeItem.textColor)
        // A null background skips tinting. ShapeDrawable, GradientDrawable and ColorDrawable each
        // take backgroundColor through their own setter, and any other drawable type keeps its
        // colour.
        timeText?.background?.let {
            if (it is ShapeDrawable) {
                it.paint.color = timeItem.backgroundColor
            } else if (it is GradientDrawable) {
                it.setColor(timeItem.backgroundColor)
            } else if (it is ColorDrawable) {
                it.color = timeItem.backgroundColor
            }
        }
    }
}

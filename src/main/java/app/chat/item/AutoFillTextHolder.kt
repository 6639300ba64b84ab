/*
 * Shows one auto-fill text suggestion in a chat list and handles taps on it. createView inflates
 * the layout and attaches the shared click listener to the text view. showData writes the item's
 * text and stores the item on that same view, which is where the listener reads it back. A tap
 * posts an AutoFillTextClickEvent with the text and logs a one_click_send_message analytics event
 * with the text as content, so taps do nothing until showData has run.
 */
package app.chat.item

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.analytics.EventLogger
import app.track.ClickTracker
import app.util.ViewUtils
import app.analytics.Analytics as AnalyticsManager
import app.list.BaseItemViewHolder
import com.obvovik.lanling.event.chat.AutoFillTextClickEvent
import com.obvovik.lanling.feature.chat.model.ChatAutoFillItem
import com.bellenor.coudui.R

class AutoFillTextHolder : BaseItemViewHolder<Any>() {

    var itemView: View? = null
    var textView: TextView? = null

    val clickListener = View.OnClickListener { v ->
        ClickTracker.trackViewOnClick(v)
        val model = ViewUtils.getItemData(v) as ChatAutoFillItem?

        if (model != null) {
            AutoFillTextClickEvent(model.text).post()

            val text = model.text

            val params = Bundle()
            params.putString("content", text)
            val tracker = AnalyticsManager.getInstance().tracker
            // When no tracker exists the event is not logged, but flush still runs.
            if (tracker != null) {
                (tracker as EventLogger).logEvent("one_click_send_message", params)
            }
            AnalyticsManager.getInstance().flush()
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        itemView =
            layoutInflater.inflate(R.layout.item_chat_auto_fill_text, parent, false)
        textView = itemView?.findViewById(R.id.chat_auto_fill_text)
        textView?.setOnClickListener(clickListener)

        return itemView
    }

    override fun showData(position: Int, t: Any) {
        // The cast throws if the list hands this holder anything other than a ChatAutoFillItem.
        val item: ChatAutoFillItem = t as ChatAutoFillItem
        textView?.text = item.text
        ViewUtils.setItemData(textView, item)
    }

}

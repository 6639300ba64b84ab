/*
 * Shows one StatementItem in the chat tease list and turns a tap on it into a TeaseClickEvent.
 * createView inflates the row, keeps the title view and attaches one shared click listener.
 * showData sets the text and stores the item on the row view, and the listener reads it back on
 * click.
 */
package app.chat.tease

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.track.ClickTracker
import com.obvovik.lanling.event.chat.tease.TeaseClickEvent
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.list.BaseItemViewHolder
import statement.item.StatementItem

internal class TeaseViewHolder : BaseItemViewHolder<StatementItem>() {

    private var titleView: EmojiTextView? = null

    override fun showData(position: Int, itemData: StatementItem) {
        // titleView is null until createView has run, and in that case the text is skipped.
        titleView?.text = itemData.statement
        // mCurrentView comes from BaseItemViewHolder. Storing the item on it is what tells the
        // shared listener which row was tapped.
        mCurrentView?.let { ViewUtils.setItemData(it, itemData) }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_chat_tease, parent, false)
        titleView = view.findViewById(R.id.title)
        ViewUtils.setItemClickListener(view, CLICK_LISTENER)
        return view
    }

    /**
     * It holds no state, so one instance serves every row.
     */
    private object TeaseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)
            val data = ViewUtils.getItemData(v) as StatementItem?
            if (data != null) {
                TeaseClickEvent(data.statement, data.id).post()
            }
        }
    }

    companion object {

        private val CLICK_LISTENER: View.OnClickListener = TeaseClickListener
    }
}

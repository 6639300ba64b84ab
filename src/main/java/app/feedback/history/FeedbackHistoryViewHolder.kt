/*
 * Renders one entry of the feedback history list as a numbered title plus its text, and opens that
 * feedback's message screen when the row is tapped. createView inflates the row and attaches one
 * stateless click listener object shared by every holder. showData fills the views and stores the
 * entry's fid as a view tag, which is the only way the listener learns which entry was tapped.
 */
package app.feedback.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.feedback.item.FeedbackPostItem
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.base.app.App
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class FeedbackHistoryViewHolder : BaseItemViewHolder<FeedbackPostItem>() {

    lateinit var titleView: TextView
    lateinit var textView: EmojiTextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.feedback_history_item, parent, false)
        titleView = view.findViewById(LanlingR.id.title)
        textView = view.findViewById(LanlingR.id.text)
        view.setOnClickListener(itemClickListener)
        return view
    }

    override fun showData(position: Int, itemData: FeedbackPostItem) {
        // Titles are 1-based: the item at position 0 is labelled with 1, position 4 with 5.
        titleView.text = ViewUtils.formatString(R.string.feedback_history_item_title, position + 1)

        textView.text = itemData.text

        // store data to view
        ViewUtils.setViewTag(mCurrentView, itemData.fid)
    }

    private object HistoryClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickTracker.trackClick(view)

            // If the tag is missing or the app context is null, the tap is only tracked and
            // nothing opens.
            val fid = ViewUtils.getViewTag(view) as String?
            if (fid != null) {
                val context = App.getInstance().getContext()
                if (context != null) {
                    Router.getInstance()
                            .openFeedbackMessage(context, fid)
                }
            }
        }
    }

    private val itemClickListener: View.OnClickListener = HistoryClickListener
}

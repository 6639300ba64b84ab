/*
 * Shows one topic name inside a moment card's nested topic list and opens that topic's detail
 * screen when tapped. showData stores the FeedTopicItem on the root view, and the shared click
 * listener reads it back at tap time.
 */
package app.moment.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FeedTopicItemBinding
import app.list.BaseItemViewHolder
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.moment.model.FeedTopicItem
import com.obvovik.lanling.router.Router

class TopicItemViewHolder() : BaseItemViewHolder<Any>() {
    /**
     * One object serves every topic row, since it keeps no state and takes the item from the
     * tapped view.
     */
    private val clickListener = TopicClickListener

    internal lateinit var viewBinding: FeedTopicItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        viewBinding = FeedTopicItemBinding.inflate(layoutInflater, parent, false)
        ViewUtils.setClick(viewBinding.root, clickListener)
        return viewBinding.root
    }

    override fun showData(position: Int, data: Any) {
        val topic = data as FeedTopicItem

        viewBinding.topicName.text = topic.topicName

        ViewUtils.setData(viewBinding.root, topic)
    }

    internal object TopicClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)

            val item = ViewUtils.getData(v) as FeedTopicItem? ?: return

            // Without a top activity the tap is dropped; otherwise the detail screen opens by
            // topic id.
            val activity = App.getInstance().topActivity ?: return

            Router.getInstance().openTopicDetail(activity, item.id)
        }
    }
}

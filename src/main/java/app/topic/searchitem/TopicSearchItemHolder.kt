/*
 * Binds a TopicSearchItem to one search result row and posts a TopicSearchItemClickEvent when the
 * row is tapped. showData stores the item on the root view, and the shared click listener reads it
 * back from the tapped view. This way a recycled row reports the item it is currently showing.
 */
package app.topic.searchitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.lanling.event.topic.TopicSearchItemClickEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import com.bellenor.coudui.R
import app.databinding.TopicSearchItemBinding
import app.track.ClickTracker
import app.util.ViewUtils
import app.list.BaseItemViewHolder

class TopicSearchItemHolder : BaseItemViewHolder<TopicSearchItem>() {

    lateinit var viewBinding: TopicSearchItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        viewBinding = TopicSearchItemBinding.inflate(layoutInflater, parent, false)
        ViewUtils.setClickListener(viewBinding.root, clickListener)
        return viewBinding.root
    }

    override fun showData(position: Int, itemData: TopicSearchItem) {
        viewBinding.title.text = ViewUtils.getString(R.string.topic_search_item_title, itemData.topicName)
        viewBinding.desc.text = itemData.desc
        ViewUtils.setItemData(viewBinding.root, itemData)
    }

    private object ItemClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickTracker.trackClick(view)
            (ViewUtils.getItemData(view) as TopicSearchItem?)?.let {
                TopicSearchItemClickEvent(it).post()
            }
        }
    }

    private val clickListener = ItemClickListener
}

/*
 * Shows one topic search result as a row of the publish topic list. The binding is inflated in
 * createView and must exist before showData runs. showData formats the item's topicName into the
 * topic_search_item_title string resource.
 */
package app.moment.publish

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import app.list.BaseItemViewHolder
import app.databinding.FeedPublishTopicItemBinding
import app.util.getString
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import com.bellenor.coudui.R

class TopicItemHolder : BaseItemViewHolder<TopicSearchItem>() {
  @VisibleForTesting
  lateinit var viewBinding: FeedPublishTopicItemBinding

  override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
    viewBinding = FeedPublishTopicItemBinding.inflate(layoutInflater, parent, false)
    return viewBinding.root
  }

  override fun showData(position: Int, itemData: TopicSearchItem) {
    viewBinding.topicName.text = getString(R.string.topic_search_item_title, itemData.topicName)
  }
}

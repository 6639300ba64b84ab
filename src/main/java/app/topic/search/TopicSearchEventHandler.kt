/*
 * Reacts to topic search and creation events for TopicSearchPresenter on the main thread. It
 * ignores search results whose tag is not the presenter's lock. A failed search hides the progress
 * bar, the header and the create controls. A result with created false shows a preview and a
 * create button bound to the keyword. Creating a topic or clicking a result closes the search
 * screen.
 */
package app.topic.search

import android.view.View
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.topic.TopicCreateEvent
import com.obvovik.lanling.event.topic.TopicSearchEvent
import com.obvovik.lanling.event.topic.TopicSearchItemClickEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import com.bellenor.coudui.R
import common.extension.bindKeyword
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicSearchEventHandler(private val presenter: TopicSearchPresenter) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicSearchEvent) {
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }

        if (event.isFailed) {
            with(presenter.viewBinding) {
                progressBar.visibility = View.GONE
                hotTopicTitle.visibility = View.GONE
                newTopicPreview.visibility = View.GONE
                createButton.visibility = View.GONE
            }
            return
        }

        // When created is true, the preview and the create button stay hidden, as search() left
        // them.
        if (!event.created) {
            val text = event.keyword
            with(presenter.viewBinding) {
                newTopicPreview.text = presenter.activity.getString(R.string.topic_search_item_title, text)
                newTopicPreview.visibility = View.VISIBLE
                createButton.visibility = View.VISIBLE
                bindKeyword(createButton, text)
            }
        }
        presenter.viewBinding.progressBar.visibility = View.GONE
        presenter.viewBinding.hotTopicTitle.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicSearchItemClickEvent?) {
        presenter.activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicCreateEvent) {
        if (event.isFailed) {
            return
        }
        // Wraps the new topic as a search item and posts the click event type that the method
        // above handles by finishing the activity.
        TopicSearchItemClickEvent(TopicSearchItem(event)).post()
    }
}

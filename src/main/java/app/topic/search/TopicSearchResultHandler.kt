/*
 * Forwards successful TopicSearchEvents to the list controller, but only when the event's tag
 * matches the list data's requestTag. Failed events are skipped here; TopicSearchEventHandler
 * hides the search views for them.
 */
package app.topic.search

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.topic.TopicSearchEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicSearchResultHandler(private val listData: app.list.ListData<TopicSearchItem, Any>?, private val listController: TopicSearchListController) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicSearchEvent) {
        if (event.isFailed) {
            return
        }

        if (event.isFromThisRequestTag(listData?.requestTag)) {
            listController.onListEvent(event)
        }
    }
}

package common.extension

import android.view.View
import app.util.ViewUtils
import com.obvovik.lanling.feature.topic.model.TopicSearchItem

/**
 * Keeps [item] on [view] as its data, so the view's click listener can read back the topic it
 * stands for (the topic detail's publish button reads it with ViewUtils.getViewData).
 */
fun bindTopicItem(view: View, item: TopicSearchItem) {
    ViewUtils.setViewData(view, item)
}

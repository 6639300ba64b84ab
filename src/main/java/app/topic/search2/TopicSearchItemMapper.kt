package app.topic.search2

import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import `in`.srain.cube.request.JsonData
import v1.b.e0.i

/**
 * Wraps each element of the "list" array as a TopicSearchItem without reading any field.
 */
object TopicSearchItemMapper : i<JsonData, TopicSearchItem> {
    override fun apply(item: JsonData): TopicSearchItem {
        return TopicSearchItem(item)
    }
}

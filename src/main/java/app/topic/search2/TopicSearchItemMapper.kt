/*
 * Turns each JSON entry of a topic search response into a TopicSearchItem; TopicSearchRequest uses
 * it to map the result list.
 */
package app.topic.search2

import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object TopicSearchItemMapper : Function<JsonData, TopicSearchItem> {
    override fun apply(item: JsonData): TopicSearchItem {
        return TopicSearchItem(item)
    }
}

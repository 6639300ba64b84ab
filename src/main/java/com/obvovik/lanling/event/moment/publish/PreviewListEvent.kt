/*
 * Event passing a list of MediaItemBase entries to subscribers, without any request tag.
 */
package com.obvovik.lanling.event.moment.publish

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaItemBase

class PreviewListEvent(val list: List<MediaItemBase>) : BaseEvent() {

}

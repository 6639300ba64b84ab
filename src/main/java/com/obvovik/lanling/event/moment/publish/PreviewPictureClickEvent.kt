/*
 * Event passing a single MediaImageItem to subscribers, without any request tag.
 */
package com.obvovik.lanling.event.moment.publish

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaImageItem

class PreviewPictureClickEvent(val item: MediaImageItem) : BaseEvent() {

}

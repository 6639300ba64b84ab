/*
 * Event reporting a video path string together with an integer percent value.
 */
package com.obvovik.lanling.event.moment.publish

import com.obvovik.base.event.BaseEvent

class PublishVideoProgressEvent(val videoPath: String, val percent: Int) : BaseEvent() {

}

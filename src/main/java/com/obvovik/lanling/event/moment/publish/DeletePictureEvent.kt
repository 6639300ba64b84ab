/*
 * Event carrying an integer position and a URL string, with no request tag.
 */
package com.obvovik.lanling.event.moment.publish

import com.obvovik.base.event.BaseEvent

class DeletePictureEvent(val position: Int, val url: String) : BaseEvent() {
}

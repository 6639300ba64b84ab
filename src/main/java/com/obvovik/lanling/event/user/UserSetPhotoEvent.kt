/*
 * Event that carries a request tag and the given photo URLs, with each URL wrapped as a
 * UrlImageItem.
 */
package com.obvovik.lanling.event.user

import app.profile.model.UrlImageItem
import app.support.kotlin.ext.mapItems
import com.obvovik.base.event.BaseEventWithTag

class UserSetPhotoEvent(requestTag: Any, urls: List<String>) : BaseEventWithTag(requestTag) {
    val requestTag: Any = requestTag
    val photos = urls.mapItems {
        UrlImageItem(it)
    }
}

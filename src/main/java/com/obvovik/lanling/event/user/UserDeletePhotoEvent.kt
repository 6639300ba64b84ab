/*
 * Carries the URL of a deleted photo and an image item wrapping that URL.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

import app.profile.model.UrlImageItem

class UserDeletePhotoEvent(val url: String) : BaseEvent() {

    val item = UrlImageItem(url)

}

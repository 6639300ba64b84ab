/*
 * Wraps one album image URL as a list row and builds its image request at construction, with width
 * 64 and corner radius 8.
 */
package app.profile.model

import app.image.DraweeImageRequest
import base.ui.list.ViewItem

class UserAlbumItem(val url: String) : ViewItem {

    val imageRequest: DraweeImageRequest

    init {
        val builder = DraweeImageRequest.Builder()
        builder.setSource(url)
        builder.setWidth(64)
        builder.setCornerRadius(8f)
        imageRequest = builder.build()
    }

    override fun getViewType(): Int {
        return 0
    }

    /**
     * Equality and hashCode use only url, so two items with the same URL count as equal even
     * though each builds its own request.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserAlbumItem

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }


}

/*
 * Stateless RxJava Function that wraps each URL string in a UrlImageItem.
 */
package app.profile.event

import app.profile.model.UrlImageItem
import io.reactivex.functions.Function

object UrlToPhotoMapper : Function<String, UrlImageItem> {

    override fun apply(url: String): UrlImageItem {
        return UrlImageItem(url)
    }
}

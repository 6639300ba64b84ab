/*
 * RxJava function that parses a URL string into a Uri with Uri.parse.
 */
package app.moment.publish2

import android.net.Uri
import io.reactivex.functions.Function

object UrlToUriMapper : Function<String, Uri> {
    override fun apply(url: String): Uri {
        return Uri.parse(url.toString())
    }

}

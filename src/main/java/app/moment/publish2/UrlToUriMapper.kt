package app.moment.publish2

import android.net.Uri
import v1.b.e0.i

/**
 * The reverse of the uri-to-string mappers.
 */
object UrlToUriMapper : i<String, Uri> {
    override fun apply(url: String): Uri {
        return Uri.parse(url.toString())
    }

}

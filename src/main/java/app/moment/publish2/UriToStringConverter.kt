package app.moment.publish2

import android.net.Uri
import v1.b.e0.i

/**
 * Same mapping as UriToStringMapper; saveDraft uses this one.
 */
object UriToStringConverter : i<Uri, String> {
    override fun apply(obj: Uri): String {
        return obj.toString()
    }
}

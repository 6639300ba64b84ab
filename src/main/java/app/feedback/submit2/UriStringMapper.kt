package app.feedback.submit2

import android.net.Uri
import v1.b.e0.i

/**
 * Maps each Uri to its string form, usable wherever an i<Uri, String> is taken.
 */
object UriStringMapper: i<Uri, String> {
    override fun apply(it: Uri): String {
        return it.toString()
    }
}

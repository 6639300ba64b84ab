package app.feedback.submit2

import android.net.Uri
import io.reactivex.functions.Function

/**
 * Maps each Uri to its string form, usable wherever an Function<Uri, String> is taken.
 */
object UriStringMapper: Function<Uri, String> {
    override fun apply(it: Uri): String {
        return it.toString()
    }
}

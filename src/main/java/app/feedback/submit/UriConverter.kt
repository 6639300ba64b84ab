/*
 * Maps a filesystem path string to a file Uri for use in Rx mapping.
 */
package app.feedback.submit

import android.net.Uri
import io.reactivex.functions.Function
import java.io.File

object UriConverter : Function<String, Uri> {
    override fun apply(path: String): Uri {
        return Uri.fromFile(File(path))
    }
}

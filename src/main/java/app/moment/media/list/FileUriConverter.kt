/*
 * Converts a file system path string into a file Uri for Rx mapping.
 */
package app.moment.media.list

import android.net.Uri
import java.io.File
import io.reactivex.functions.Function

object FileUriConverter : Function<String, Uri> {
    override fun apply(path: String): Uri {
        return Uri.fromFile(File(path))
    }
}

package app.moment.media.list

import android.net.Uri
import java.io.File
import v1.b.e0.i

/**
 * Turns a file path into a file uri via Uri.fromFile.
 */
object FileUriConverter : i<String, Uri> {
    override fun apply(path: String): Uri {
        return Uri.fromFile(File(path))
    }
}

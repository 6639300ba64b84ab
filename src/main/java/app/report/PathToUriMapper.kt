package app.report

import android.net.Uri
import v1.b.e0.i
import java.io.File

// Projects a filesystem path into its file Uri representation
internal val PathToUriMapper = i<String, Uri> {
    Uri.fromFile(File(it))
}

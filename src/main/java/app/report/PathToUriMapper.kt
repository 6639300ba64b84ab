package app.report

import android.net.Uri
import io.reactivex.functions.Function
import java.io.File

// Projects a filesystem path into its file Uri representation
internal val PathToUriMapper = Function<String, Uri> {
    Uri.fromFile(File(it))
}

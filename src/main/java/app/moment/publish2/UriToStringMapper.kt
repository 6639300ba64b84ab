package app.moment.publish2

import android.net.Uri
import v1.b.e0.i

/**
 * Maps a Uri to its string form.
 */
object UriToStringMapper : i<Uri,String>{
    override fun apply(obj: Uri): String {
        return obj.toString()
    }

}

/*
 * RxJava function mapping a Uri to its string form.
 */
package app.moment.publish2

import android.net.Uri
import io.reactivex.functions.Function

object UriToStringMapper : Function<Uri,String>{
    override fun apply(obj: Uri): String {
        return obj.toString()
    }

}

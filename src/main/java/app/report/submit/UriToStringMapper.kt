/*
 * An RxJava mapping function that turns each Uri into its toString form.
 */
package app.report.submit

import android.net.Uri

internal object UriToStringMapper : io.reactivex.functions.Function<Uri, String> {

    override fun apply(t: Uri): String {
        return t.toString()
    }
}

/*
 * Callback that receives the chosen media as URIs and as file paths.
 */
package app.media.callback

import android.net.Uri

interface ResultListener {
    fun onSelected(uriList: List<Uri>, pathList: List<String>)
}

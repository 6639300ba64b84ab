/*
 * Callback for when a media selection is cancelled.
 */
package app.media.callback

interface CancelListener {
    fun onCancelled()
}

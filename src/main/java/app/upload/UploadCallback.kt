/*
 * Base class for upload listeners: onSuccess must be implemented, while progress and failure
 * default to no-ops.
 */
package app.upload

abstract class UploadCallback {
    //0-1之间
    open fun onProgress(progress: Double) {}

    open fun onFailure(exception: Exception) {}
    abstract fun onSuccess(url: String)
}

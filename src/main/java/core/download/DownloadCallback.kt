package core.download

/** Progress and outcome of a [DownloadTask], called on the main thread. */
interface DownloadCallback {
    fun onDownloadStart()

    /** [progress] is the percentage done (0 to 100); sizes are in bytes, total -1 when unknown. */
    fun onDownloadProgress(progress: Double, downloadSize: Int, totalSize: Int)

    /** [status]: 1 finished, 2 bad url, 3 download failed, 4 not enough space. */
    fun onDownloadResult(canceled: Boolean, status: Int)
}

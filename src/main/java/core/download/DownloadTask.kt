package core.download

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads [url] to [filePath] when run (on a background executor), reporting to [callback] on
 * the main thread. The file is written beside the target first and moved into place only when
 * complete. [force] tells whether the download belongs to a forced upgrade.
 */
class DownloadTask(
    private val callback: DownloadCallback,
    val url: String,
    val filePath: String,
    val force: Boolean
) : Runnable {

    @Volatile
    private var canceled = false

    @Volatile
    private var call: Call? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Stops the download; the callback then gets a canceled result. */
    fun cancel() {
        canceled = true
        call?.cancel()
    }

    override fun run() {
        mainHandler.post { callback.onDownloadStart() }
        val httpUrl = url.toHttpUrlOrNull()
        if (httpUrl == null) {
            finish(STATUS_BAD_URL)
            return
        }
        val target = File(filePath)
        val partFile = File("$filePath.part")
        try {
            val newCall = client.newCall(Request.Builder().url(httpUrl).build())
            call = newCall
            newCall.execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    finish(STATUS_FAILED)
                    return
                }
                val total = body.contentLength()
                target.absoluteFile.parentFile?.let { dir ->
                    dir.mkdirs()
                    if (total > 0 && dir.usableSpace < total) {
                        finish(STATUS_NO_SPACE)
                        return
                    }
                }
                var done = 0L
                var lastPercent = -1
                body.byteStream().use { input ->
                    partFile.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (!canceled) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            if (total > 0) {
                                val percent = (done * 100 / total).toInt()
                                if (percent != lastPercent) {
                                    lastPercent = percent
                                    val doneNow = done
                                    mainHandler.post {
                                        callback.onDownloadProgress(percent.toDouble(), doneNow.toInt(), total.toInt())
                                    }
                                }
                            }
                        }
                    }
                }
                if (canceled) {
                    partFile.delete()
                    finish(STATUS_FAILED)
                    return
                }
                if (target.exists()) target.delete()
                finish(if (partFile.renameTo(target)) STATUS_FINISHED else STATUS_FAILED)
            }
        } catch (e: IOException) {
            partFile.delete()
            finish(STATUS_FAILED)
        }
    }

    private fun finish(status: Int) {
        val wasCanceled = canceled
        mainHandler.post { callback.onDownloadResult(wasCanceled, status) }
    }

    companion object {
        const val STATUS_FINISHED = 1
        const val STATUS_BAD_URL = 2
        const val STATUS_FAILED = 3
        const val STATUS_NO_SPACE = 4

        private val client by lazy { OkHttpClient() }
    }
}

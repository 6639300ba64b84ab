package app.config

import android.util.Log
import `in`.srain.cube.request.JsonData
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads the animations a remote config entry lists into the animation cache, so they play
 * without a wait later. The entry is either a map of key -> url or a list of {"key", "url"}
 * items; keys the cache already holds are skipped. Runs on an I/O thread.
 */
class CacheLoadTask(private val cache: AnimCache, private val config: JsonData) : Runnable {

    override fun run() {
        val entries = LinkedHashMap<String, String>()
        val keys = config.keys()
        if (keys.hasNext()) {
            while (keys.hasNext()) {
                val key = keys.next()
                entries[key] = config.optString(key)
            }
        } else {
            for (item in config.toArrayList()) {
                entries[item.optString("key")] = item.optString("url")
            }
        }
        for ((key, url) in entries) {
            if (key.isEmpty() || !url.startsWith("http") || cache.getInfo(key) != null) continue
            try {
                download(url, File(cache.cacheDir, key))
            } catch (e: Exception) {
                Log.w(TAG, "animation $key not cached", e)
            }
        }
    }

    private fun download(url: String, target: File) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) return
            // Written to a side file first, so a broken download never looks like a cached one.
            val part = File(target.parentFile, target.name + ".part")
            part.outputStream().use { out -> body.byteStream().copyTo(out) }
            if (!part.renameTo(target)) part.delete()
        }
    }

    companion object {
        private const val TAG = "CacheLoadTask"
        private val client by lazy { OkHttpClient() }
    }
}

/*
 * Owns the app's remote config through one RemoteConfigStore backed by a RemoteConfigUpdater. At
 * start-up initiateSync loads the cached config text from disk and applies it. Later, fetchRemote
 * starts the server chain handled by NewReadFromRemoteHandler and its follow-ups. store.ready
 * marks a fetch in flight, and every handler clears it on finish and on failure.
 */
package com.obvovik.base.remoteconfig

import android.content.Context
import com.obvovik.base.data.CacheData
import app.ui.common.UserSession
import app.config.update.ConfigUpdateListener
import app.net2.RequestBuilder
import `in`.srain.cube.request.JsonData
import java.io.InputStreamReader
import java.io.StringWriter
import startup.SyncInitializer
import app.config2.RemoteConfigNotifier
import app.config2.RemoteConfigStore
import app.config2.RemoteConfigUpdater
import `in`.srain.cube.diskcache.CacheEntry

class RemoteConfigClient : SyncInitializer, ConfigUpdateListener {

    /**
     * Written by initiateSync and marked volatile so other threads see it; it turns true even when
     * no cache entry exists.
     */
    @Volatile
    var initialized: Boolean = false

    private val syncListener: RemoteConfigUpdater = RemoteConfigUpdater().also {
        it.listener = this
    }

    val configLoader: RemoteConfigStore = RemoteConfigStore(syncListener)

    /**
     * The config values of the last accepted update (from the disk cache at start-up, then from
     * the server); empty until the first one.
     */
    val config: Config
        get() = Config(syncListener.configs, syncListener.hash)

    class Config(val json: JsonData, val hash: String) {
        val data: JsonData
            get() = json
    }

    companion object {
        private val instance = RemoteConfigClient()

        @JvmStatic
        fun getInstance(): RemoteConfigClient {
            return instance
        }
    }

    fun fetchRemote() {
        val store = configLoader

        // Fetches only for a logged-in user and only when no fetch is marked in flight; ready is
        // set before enqueueing, so repeat calls are ignored until a handler resets it.
        if (UserSession.instance.isLoggedIn) {
            if (!store.ready) {
                store.ready = true
                val requestBuilder = RequestBuilder.create(JsonData::class.java)
                val url = store.configs
                requestBuilder.setRequestUrl(url)
                        .setRequestHandler(NewReadFromRemoteHandler(store))
                        .enqueue()
            }
        }
    }

    override fun onUpdate() {
    }

    override fun initiateSync(context: Context) {
        val store = configLoader
        val diskCache = CacheData.getInstance().diskCacheProvider
        var text: String? = null
        try {
            val snapshot: CacheEntry? = diskCache.diskCache.getEntry("app-remote-config")
            if (snapshot != null) {
                val inputStream = snapshot.inputStream
                if (inputStream != null) {
                    val reader = InputStreamReader(inputStream, Charsets.UTF_8)
                    try {
                        val writer = StringWriter()
                        val buffer = CharArray(1024)
                        var read = 0
                        // Copies the reader in 1024-char chunks until read returns -1, so 2500
                        // chars arrive as 1024, 1024 and 452.
                        while ((reader.read(buffer).also { read = it }) != -1) {
                            writer.write(buffer, 0, read)
                        }
                        text = writer.toString()
                    } finally {
                        reader.close()
                    }
                }
            }
        } catch (ex: Exception) {
            // Any read failure is only printed, which leaves text null.
            ex.printStackTrace()
        }
        // Applied even when text is null, so the updater always runs before initialized is set.
        val data = JsonData.create(text)
        store.mConfigValueUpdater.update(data, RemoteConfigNotifier)
        initialized = true
    }

}

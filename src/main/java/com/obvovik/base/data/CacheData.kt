package com.obvovik.base.data

import android.content.Context
import `in`.srain.cube.cache.DiskCacheProvider
import startup.SyncInitializer
import java.io.File

/**
 * The app's disk cache (an LRU cache under the cache directory), opened as the first start-up
 * component so that the components after it (remote config) can read what was saved last run.
 */
class CacheData private constructor() : SyncInitializer {

    @Volatile
    private var provider: DiskCacheProvider? = null

    /**
     * The disk cache; readers wait while it is still opening.
     */
    val diskCacheProvider: DiskCacheProvider
        get() = provider ?: throw IllegalStateException("CacheData is read before it was initialised")

    override fun initiateSync(appContext: Context) {
        synchronized(this) {
            if (provider != null) return
            val dir = File(appContext.cacheDir, CACHE_DIR)
            val created = DiskCacheProvider.createLru(appContext, dir, CACHE_SIZE)
            created.openDiskCacheAsync()
            provider = created
        }
    }

    companion object {
        private const val CACHE_DIR = "app-data-cache"
        private const val CACHE_SIZE = 10L * 1024 * 1024

        private val holder by lazy { CacheData() }

        @JvmStatic
        fun getInstance(): CacheData = holder
    }
}

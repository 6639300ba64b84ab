/*
 * Holds a ConfigUpdater together with a ready flag and the hash and configs text. Its companion
 * writes a raw JSON response to the disk cache under a fixed key and then flushes the cache
 * asynchronously.
 */
package app.config2

import app.config.update.ConfigUpdater
import com.obvovik.base.data.CacheData
import `in`.srain.cube.request.JsonData

/**
 * 远程配置的存储
 */
class RemoteConfigStore(val mConfigValueUpdater: ConfigUpdater) {
    /**
     * Volatile, so a write made on one thread is visible to readers on other threads.
     */
    @Volatile
    var ready = false
    var hash = ""
    var configs = ""

    companion object {
        fun saveToCache(configs: RemoteConfigStore, data: JsonData) {
            val cache = CacheData.getInstance().diskCacheProvider
            cache.write("app-remote-config", data.toString())
            // 异步执行磁盘缓存任务
            cache.flushDiskCacheAsync()
        }
    }
}

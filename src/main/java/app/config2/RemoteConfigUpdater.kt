/*
 * Applies a config response by swapping in its hash and configs. It then notifies the listener and
 * then the callback, in that order.
 */
package app.config2

import android.text.TextUtils
import app.config.update.ConfigUpdateListener
import app.config.update.ConfigUpdater
import `in`.srain.cube.request.JsonData

/**
 * 接受响应更新
 * 更新完回调通知
 */
class RemoteConfigUpdater : ConfigUpdater {
    var listener: ConfigUpdateListener? = null

    @Volatile
    var hash = ""

    @Volatile
    var configs = JsonData.newMap()

    override fun update(jsonData: JsonData, callback: Runnable?) {
        val newHash = jsonData.optString("hash")
        // A response whose hash is missing or empty is ignored: no state changes, and neither the
        // listener nor the callback runs.
        if (TextUtils.isEmpty(newHash)) return
        // Both fields are set under one lock, so a reader that synchronizes on this object sees a
        // matching hash and configs pair.
        synchronized(this) {
            hash = newHash
            configs = jsonData.optJson("configs")
        }
        // Both notifications run outside the lock, on the caller's thread.
        listener?.onUpdate()
        callback?.run()
    }
}

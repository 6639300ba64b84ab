/*
 * Runnable singleton that posts a new RemoteConfigUpdateEvent each time it runs, so it can be
 * passed as an update callback.
 */
package app.config2

import com.obvovik.base.event.remoteconfig.RemoteConfigUpdateEvent

/**
 * 发出消息通知其它模块
 */
object RemoteConfigNotifier : Runnable {
    override fun run() {
        RemoteConfigUpdateEvent().post()
    }
}

/*
 * Contract for applying a JSON config response, with an optional follow-up Runnable.
 */
package app.config.update

import `in`.srain.cube.request.JsonData

/**
 * 远程配置的刷新,相应后可通知注册的监听
 */
interface ConfigUpdater {
    fun update(data: JsonData, callback: Runnable?)
}

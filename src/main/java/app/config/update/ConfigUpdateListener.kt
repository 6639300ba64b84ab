/*
 * Single-method callback that RemoteConfigUpdater invokes after it stores a new hash and configs.
 */
package app.config.update

/**
 * 远程配置更新的监听
 */
interface ConfigUpdateListener {
    fun onUpdate()
}

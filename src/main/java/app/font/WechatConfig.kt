/*
 * Exposes AppConfig.wechatState as a Java static field, read once when the object initializes.
 */
package app.font

import com.obvovik.base.AppConfig

object WechatConfig {
    @JvmField
    val wechatState: String = AppConfig.wechatState()
}

package app.im.chatroom.nim

import com.obvovik.base.AppConfig
import framework.base.app.config.EnvConfig

/**
 * NetEase IM (NIM) settings of the current environment.
 */
object NimProxy {

    /**
     * The NIM app key of the environment the app talks to ("dev", "qa", otherwise production).
     */
    @JvmStatic
    fun getNeteastAppKey(): String? = when (EnvConfig.envKey) {
        "dev" -> AppConfig.neteaseDevAppKey()
        "qa" -> AppConfig.neteaseQaAppKey()
        else -> AppConfig.neteaseProdAppKey()
    }
}

package lib.core.base.app

import com.obvovik.base.AppConfig

/**
 * Switches for the Agora proxies' diagnostics. TEXT shows their diagnostic toasts (engine errors,
 * failed invitations); it is on in debuggable builds and can be set at run time.
 */
object AgoraLog {
    @JvmField
    var TEXT: Boolean = AppConfig.DEBUG
}

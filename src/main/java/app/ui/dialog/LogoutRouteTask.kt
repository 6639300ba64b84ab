/*
 * A single shared stateless Runnable whose run goes through Router.openLogin.
 */
package app.ui.dialog

import com.obvovik.lanling.router.Router

/**
 * 打开登录界面的实现类
 */
object LogoutRouteTask : Runnable {
    override fun run() {
        Router.getInstance().openLogin()
    }
}

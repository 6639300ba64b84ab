/*
 * On every dismissal, hands the shared LogoutRouteTask to AppHelper.afterLogout as its follow-up
 * Runnable.
 */
package app.ui.dialog

import app.base.sheet.BaseDialogFragment
import com.obvovik.lanling.app.AppHelper

/**
 * 登出退出监听实现类
 */
class LogoutOnDismissListener : BaseDialogFragment.DismissListener {
    override fun onDismiss() {
        AppHelper.afterLogout(LogoutRouteTask)
    }
}

/*
 * Passes the install-attribution params, which may be null, to the page to fill in the invite
 * code; SDK errors are ignored.
 */
package app.register

import cn.net.shoot.sharetracesdk.AppData
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener

class InviteCodeInstallListener(private val page: RegisterFirstFragment) : ShareTraceInstallListener {
    override fun onInstall(appData: AppData?) {
        page.fillInviteCode(appData?.paramsData)
    }

    override fun onError(code: Int, message: String?) {

    }
}

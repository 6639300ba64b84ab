/*
 * When NewGirlRedPacketDialog closes, detaches its WeChat API. If a reward went to an unverified
 * account, it opens WithdrawalCertificationDialog.
 */
package app.chat.guide2

import app.base.sheet.BaseDialogFragment

class RedPacketPopDismissListener(val host: NewGirlRedPacketDialog) : BaseDialogFragment.DismissListener {

    override fun onDismiss() {
        host.wxApi?.detach()
        if (host.rewarded) {
            if (!host.data.verified) {
                // Reset first so that a later dismiss does not open the certification dialog
                // again.
                host.rewarded = false
                WithdrawalCertificationDialog().show(host.parentFragmentManager, "WithdrawalCertificationDialog")
            }
        }
    }
}

/*
 * Runnable that shows one of two recharge dialogs for its chat id. The experiment flag that picks
 * the dialog is read when the task runs, not when it is built.
 */
package app.chat.message

import app.coin.charge.dialog.CoinRechargeWithFirstChargeDialogFragment
import app.nordanix.dialog.NewUserNordaNixDialog
import app.user.profile.request.CoinRechargeExperiment

class FirstChargeDialogTask constructor(chatId: String) : Runnable {
    @JvmField
    val chatId: String = chatId

    override fun run() {
        if (CoinRechargeExperiment.isInExperiment) {
            NewUserNordaNixDialog.show(chatId)
        } else {
            CoinRechargeWithFirstChargeDialogFragment.show(chatId)
        }
    }
}

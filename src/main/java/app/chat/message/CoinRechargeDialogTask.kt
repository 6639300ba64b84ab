/*
 * Runnable that shows the coin recharge dialog for its chat id when it runs.
 */
package app.chat.message

import app.coin.charge.dialog.CoinRechargeDialogFragment

class CoinRechargeDialogTask constructor(chatId: String) : Runnable {
    @JvmField
    val chatId: String = chatId

    override fun run() {
        CoinRechargeDialogFragment.show(chatId)
    }
}

/*
 * Supplies a freshly constructed CoinShortTipDialog on every invoke, never a shared one.
 */
package com.obvovik.lanling.feature.live.fragment

object CoinDialogProvider : () -> CoinShortTipDialog {

    override fun invoke(): CoinShortTipDialog {
        return CoinShortTipDialog()
    }
}

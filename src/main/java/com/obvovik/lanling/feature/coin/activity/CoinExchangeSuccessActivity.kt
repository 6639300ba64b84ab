/*
 * Shows the outcome of a coin exchange. The result message and remarks come from intent extras,
 * and tapping the detail text runs WithdrawInstructionsClickListener.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle
import com.bellenor.coudui.R
import app.base.sheet.ToolbarActivity
import app.coin.charge.dialog.WithdrawInstructionsClickListener
import kotlinx.android.synthetic.main.actiivty_coin_exchange_success.*

class CoinExchangeSuccessActivity : ToolbarActivity() {
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.actiivty_coin_exchange_success)
        initToolbar()
        title = getString(R.string.coin_exchange_success_title)
        tvDetail.setOnClickListener(WithdrawInstructionsClickListener(this@CoinExchangeSuccessActivity))
        // A missing extra shows an empty string rather than null.
        tvResultMessage.text = intent.getStringExtra("resultMessage") ?: ""
        tvResultRemarks.text = intent.getStringExtra("resultRemarks") ?: ""
    }
}

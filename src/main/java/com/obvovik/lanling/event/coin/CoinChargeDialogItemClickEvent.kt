/*
 * Passes the clicked CoinChargeItem from the charge dialog to subscribers.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseEvent

import app.coin.model.CoinChargeItem

class CoinChargeDialogItemClickEvent(
    val item: CoinChargeItem
) : BaseEvent()

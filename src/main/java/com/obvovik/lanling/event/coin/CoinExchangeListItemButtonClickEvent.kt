/*
 * Carries the CoinExchangeItem whose list button was clicked, the same type that
 * CoinExchangeListEvent parses.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem

class CoinExchangeListItemButtonClickEvent(
    /** 点击的按钮对应的兑换项 */
    val item: CoinExchangeItem
) : BaseEvent()

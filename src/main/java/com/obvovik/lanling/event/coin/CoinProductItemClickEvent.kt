/*
 * Event carrying a single CoinProductItem and no other state.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.coin.model.CoinProductItem

class CoinProductItemClickEvent(val coinProductItem: CoinProductItem) : BaseEvent()

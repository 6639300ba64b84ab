package com.obvovik.lanling.feature.room.data.auction

/**
 * Answer of a price bump in an auction: the SimpleResult outcome and, when it succeeded, the
 * auction's new count.
 */
class AddPriceResult : SimpleResult() {
    var count: Int = 0
}

package com.obvovik.lanling.feature.room.data.auction

/**
 * Answer of the auction actions that only succeed or fail (refresh, next step, confirm price),
 * parsed by fastjson from the response's data: result false means refused, with msg saying why.
 */
open class SimpleResult {
    var result: Boolean? = null
    var msg: String? = null
}

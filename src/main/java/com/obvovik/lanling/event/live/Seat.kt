/*
 * Seat with nullable id, booth index and status; open for subclasses.
 */
package com.obvovik.lanling.event.live

open class Seat(val id: Long?, val boothIndex: Int, val status: String) {
    companion object {
        const val ANCHOR = 0
        const val AUDIENCE_LEFT = 1
        const val AUDIENCE_RIGHT = 2
    }
}

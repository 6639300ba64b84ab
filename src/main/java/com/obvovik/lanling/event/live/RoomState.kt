/*
 * Closed set of three room states, each an object with a fixed string.
 */
package com.obvovik.lanling.event.live

sealed class RoomState(val state: String) {
    object NORMAL : RoomState("normal")
    object CLOSE : RoomState("close")
    object EXCLUSIVE : RoomState("exclusive")    //禁止与主播连麦
}

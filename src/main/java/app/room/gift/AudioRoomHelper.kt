/*
 * A singleton Runnable whose run method does nothing when called.
 */
package app.room.gift

object AudioRoomHelper : Runnable {
    override fun run() {
    }
}

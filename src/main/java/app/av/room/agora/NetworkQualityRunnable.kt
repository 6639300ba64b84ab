package app.av.room.agora

import app.av.call.agora.CallManager

class NetworkQualityRunnable(
    private val txQuality: Int,
    private val rxQuality: Int,
    private val uid: Int
) : Runnable {
    override fun run() {
        // Quality 1 or 2 counts as good; the link is good only if both directions are.
        val txGood: Boolean = txQuality == 1 || txQuality == 2
        val rxGood: Boolean = rxQuality == 1 || rxQuality == 2
        val fuid: String = uid.toString()
        CallManager.callListener?.onUserOnlineChanged(txGood && rxGood, fuid)
    }
}

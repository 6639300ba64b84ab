package app.av.room.agora

import app.av.call.agora.CallManager
import app.context.CommonHelper
import com.obvovik.lib_av.log.AVLogClient

class UserJoinedRunnable(
    private val uid: Int,
    private val elapsed: Int
) : Runnable {
    override fun run() {
        val fuid = uid.toString()

        // Logs the join with its delay, then tells the listener the peer has joined, using the uid
        // as a string. onCallEndedBy is the listener's peer-joined callback (only this join calls
        // it); the video screens update the speaker icon there and end nothing.
        val e = CommonHelper.createWithParam("onUserJoined", "fuid", fuid)
        e.put("elapsed", elapsed)
        AVLogClient.getInstance().writeLog(e)
        CallManager.callListener?.onCallEndedBy(fuid)
    }
}

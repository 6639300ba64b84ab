/*
 * Performs the RTC half of joining a room after the RTM join succeeds: it records channelId in the
 * proxy's peer ids, turns on volume indication every 1000 ms, joins the RTC channel as the local
 * user unless ownerId equals channelId, and runs onJoined only when joinChannel returns 0.
 */
package app.av.room.agora

import app.ui.common.UserData

class JoinRoomRunnable(val callback: JoinRoomCallback) : Runnable {
    override fun run() {
        // Added even when the RTC join is skipped or fails; sendPeerMessage removes it.
        callback.proxy.getPeerIds().add(callback.channelId)
        val proxy = callback.proxy
        val mTag = proxy.tag2
        val uid = callback.channelId
        val token = callback.token

        val rtcEngine = proxy.rtcEngine
        rtcEngine?.enableAudioVolumeIndication(1000, 3, true);

        // the room owner does not join the rtc channel here
        val result: Int? = if (callback.ownerId == callback.channelId) {

            null
        } else {
            // The local uid string must parse as an Int, since toInt() throws otherwise.
            rtcEngine?.joinChannel(token, callback.channelId, null, UserData.getInstance().uid.toInt())
        }

        // A null result, from the owner case or a null engine, and any nonzero code both skip
        // onJoined.
        if (result != null && 0 == result) {

            callback.onJoined?.run()
        } else {

        }
    }
}

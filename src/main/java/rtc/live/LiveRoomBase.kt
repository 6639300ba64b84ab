/*
 * Abstract RTCLiveRoom that adds a mutable roomType, which starts as the studio type.
 */
package rtc.live

import com.obvovik.lanling.live.RTCLiveRoom

abstract class LiveRoomBase : RTCLiveRoom() {
    var roomType: String = "ROOM_TYPE_STUDIO"
}

/*
 * Serializable invite payload; the nested RoomUser also implements Serializable so that a non-null
 * user can be serialized with it.
 */
package com.obvovik.lanling.event.live

import java.io.Serializable

data class InviteUserInfo(
        val userId: Long,
        var message: String?,
        var user: RoomUser?,
        var liveId: Long?
) : Serializable {

    class RoomUser(val id: Long, val name: String, val avatar: String, val sex: String) : Serializable
}

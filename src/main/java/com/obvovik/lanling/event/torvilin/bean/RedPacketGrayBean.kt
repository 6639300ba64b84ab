/*
 * Is one entry of the redPacketInfoUsers list. It holds redPacketInfo, the user and an isShowed
 * flag that defaults to false.
 */
package com.obvovik.lanling.event.torvilin.bean

import java.io.Serializable

class RedPacketGrayBean: Serializable {
    var redPacketInfo: RedPacketInfoBean?=null
    var isShowed: Boolean = false
    var userId: String? = null
    var user: NewUser?=null
    class NewUser : Serializable {
        var id: String? = null
        var name: String? = null
    }
}

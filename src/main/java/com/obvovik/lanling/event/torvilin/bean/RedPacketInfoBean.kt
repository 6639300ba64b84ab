/*
 * Is the fastjson target for redPacketInfo. Every field is nullable and stays null when the JSON
 * leaves it out.
 */
package com.obvovik.lanling.event.torvilin.bean

import java.io.Serializable

class RedPacketInfoBean : Serializable {

    var id: String? = null
    var title: String? = null
    var amount: Int? = null
    var num: Int? = null
    var type: String? = null
    var canGrabTimestamp: Long? = null
    var canGrabGroupType: String? = null
    var userId: Long? = null
    var appId: Long? = null
    var toOtherId: Long? = null

}

/*
 * Is the parse target of TorviLinSendPrompEvent. It holds the title and description texts plus
 * lists of grab-time and grab-group options, each pairing a type string with its desc.
 */
package com.obvovik.lanling.event.torvilin.bean

import java.io.Serializable

class SendTorviLinPrompBean : Serializable {
    var canGrabTimeTypes: List<CanGrabTimeType>? = null
    var canGrabGroupTypes: List<CanGrabGroupType>? = null
    var title: String? = null
    var amountDesc: String? = null
    var numDesc: String? = null
    var tvDesc: String? = null

     class CanGrabTimeType : Serializable {
        var canGrabTimeType: String? = null
        var desc: String? = null
    }

    class CanGrabGroupType : Serializable {
        var canGrabGroupType: String? = null
        var desc: String? = null
    }
}

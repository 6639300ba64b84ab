/*
 * Serializable holder for one privilege entry, with companion constants for known key and type
 * strings.
 */
package com.obvovik.lanling.event.myprivilege.data

import java.io.Serializable

class PrivilegeDetailBean :Serializable{
    var buttonDesc: String? = null
    var desc: String? = null
    var icon: String? = null
    var key: String? = null
    var revice: Boolean? = null
    var title: String? = null
    var type: String? = null
    var value: String? = null

    /**
     * The first four constants are key strings and the last two are type strings. COIN_GIFT equals
     * the receiveCoins name that PrivilegeReceiverCoinAction reads.
     */
    companion object {
        const val LOOK_VISIT = "visitor"
        const val HIDE_VISIT = "hideVisit"
        const val COIN_GIFT = "receiveCoins"
        const val CREATE_FAMILY = "withoutBarriersCreateFamily"
        const val BUTTON_TYPE = "button"
        const val SWITCH_TYPE = "switch"
    }
}

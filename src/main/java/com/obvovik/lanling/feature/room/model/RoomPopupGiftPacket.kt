/*
 * Parses a popup gift payload into display fields plus a nested actionParams object.
 */
package com.obvovik.lanling.feature.room.model

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class RoomPopupGiftPacket(json: JsonData) : Serializable {

    val firstReceive: Boolean = json.optBoolean("firstReceive")

    val title = json.optString("title")

    val icon = json.optString("icon")

    val desc = json.optString("desc")

    val actionParams: ActionParams = ActionParams(json.optJson("actionParams"))

    /**
     * ActionParams is also Serializable, because Java serialization of the packet serializes this
     * field as well.
     */
    class ActionParams(
        json: JsonData
    ) : Serializable {

        val toUid = json.optString("toUid")

        // productCount is the only numeric parameter; the ids and other values are read as
        // strings.
        val productCount: Int = json.optInt("productCount")

        val productId = json.optString("productId")

        val from = json.optString("from")

        val giftWay = json.optString("giftWay")

        val relationId = json.optString("relationId")

    }

}

/*
 * Base for room chat messages that reads the "type" string once at construction; subclasses add
 * their own fields and choose their view types.
 */
package app.lantaren.auction.model.message

import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

abstract class LorsaFenMessageBase(jsonData: JsonData) : ViewItem {
    val type = jsonData.optString("type")

    /**
     * Prints only the type, for example LorsaFenMessageBase{type='x'}.
     */
    override fun toString(): String {
        return "LorsaFenMessageBase{" +
                "type='" + type +
                '\''.toString() + '}'.toString()
    }
}

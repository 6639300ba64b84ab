/*
 * Parses a call message from JsonData by fixed keys; toUid and fromUid are set once at
 * construction, while type and attrs stay writable.
 */
package app.call.model

import `in`.srain.cube.request.JsonData

class CallMessage constructor(data: JsonData) {
    val fromUid: String
    var attrs: JsonData?
    var type: String?
    val toUid: String

    init {
        toUid = data.optString("toUid")
        fromUid = data.optString("fromUid")
        type = data.optString("type")
        attrs = data.optJson("attrs")
    }

    override fun toString(): String {
        return "CallMessage{toUid='$toUid', fromUid='$fromUid', type='$type', attrs=$attrs}"
    }
}

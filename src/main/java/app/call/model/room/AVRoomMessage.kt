/*
 * Holds one room chat message and converts it to and from JsonData. The no-argument constructor
 * stamps the sender with the current user's uid. The JsonData constructor reads every field
 * through the KEY_ constants, and toJson writes them back.
 */
package app.call.model.room

import app.ui.common.UserData
import `in`.srain.cube.request.JsonData

class AVRoomMessage {
    val senderUid: String
    var type: String? = ""
    var subtype: String? = ""
    var targetUid: String? = ""
    var text: String? = ""
    var attrs: JsonData? = null
    var mentionUsers: JsonData? = null

    constructor() {
        senderUid = UserData.getInstance().uid
    }

    constructor(data: JsonData) {
        senderUid = data.optString(KEY_SENDER_UID)
        type = data.optString(KEY_TYPE)
        subtype = data.optString(KEY_SUBTYPE)
        targetUid = data.optString(KEY_TARGET_UID)
        text = data.optString(KEY_TEXT)
        attrs = data.optJson(KEY_ATTRS)
        mentionUsers = data.optJson(KEY_MENTION_USERS)
    }

    /**
     * A null argument leaves attrs unchanged, so this cannot clear it; either way the same
     * instance is returned for chaining.
     */
    fun withAttrs(attrs1: JsonData?): AVRoomMessage {
        if (attrs1 == null) {
            return this
        }
        attrs = attrs1
        return this
    }

    /**
     * toJson uses literal keys that match the KEY_ constants, so renaming a constant without
     * editing this breaks round trips.
     */
    fun toJson(): JsonData {
        val data = JsonData.newMap()
        data.put("senderUid", senderUid)
        data.put("type", type)
        data.put("subtype", subtype)
        data.put("text", text)
        data.put("targetUid", targetUid)
        data.put("attrs", attrs)
        data.put("mentionUsers", mentionUsers)
        return data
    }

    /**
     * mentionUsers is left out of this text.
     */
    override fun toString(): String {
        return "AVRoomMessage{senderUid='$senderUid', targetUid='$targetUid', text='$text', type='$type', subtype='$subtype', attrs=$attrs}"
    }

    companion object {
        /**
         * Built once from an empty map when the companion initializes.
         */
        val DEFAULT = AVRoomMessage(JsonData.newMap())
        val KEY_SENDER_UID = "senderUid"
        val KEY_TYPE = "type"
        val KEY_SUBTYPE = "subtype"
        val KEY_TARGET_UID = "targetUid"
        val KEY_TEXT = "text"
        val KEY_ATTRS = "attrs"
        val KEY_MENTION_USERS = "mentionUsers"
        val KEY_PROCESS_RESULT = "process_result"

        @JvmStatic
        fun create(): AVRoomMessage {
            return AVRoomMessage()
        }
    }
}

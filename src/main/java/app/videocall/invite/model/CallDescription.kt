/*
 * Holds a call description text and a silent-mode flag, built only through fromJson from the
 * callDesc and inSilentMode keys.
 */
package app.videocall.invite.model

import `in`.srain.cube.request.JsonData

class CallDescription private constructor(
    val description: String,
    val inSilentMode: Boolean
) {
    companion object {
        fun fromJson(jsonData: JsonData): CallDescription {
            val callDesc = jsonData.optString("callDesc")
            val inSilentMode = jsonData.optBoolean("inSilentMode")
            return CallDescription(callDesc, inSilentMode)
        }
    }
}

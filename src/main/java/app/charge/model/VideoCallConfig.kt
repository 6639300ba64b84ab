/*
 * Reads only the video-call enabled flag from a JSON reply.
 */
package app.charge.model

import `in`.srain.cube.request.JsonData

class VideoCallConfig(jsonData: JsonData) {
    @JvmField
    val videoCallEnabled: Boolean = jsonData.optBoolean("videoCallEnable")
}

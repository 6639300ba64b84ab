package com.obvovik.lanling.feature.videocall.model.challenge

import `in`.srain.cube.request.JsonData
import java.io.Serializable

/**
 * The result of a video-call challenge, pushed by the server: the call [duration] reached (0 means
 * the challenge failed) and the [pointAddition] earned. Serializable so it can go into the success
 * dialog's arguments.
 */
class ActivityPushModel(data: JsonData) : Serializable {
    val duration: Int = data.optInt("duration")
    val pointAddition: Int = data.optInt("pointAddition")
}

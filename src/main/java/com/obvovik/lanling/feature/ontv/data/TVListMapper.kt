/*
 * RxJava Function that wraps each JSON item of a TV list response in a RoomMessage.
 */
package com.obvovik.lanling.feature.ontv.data

import app.fate.model.RoomMessage
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object TVListMapper : Function<JsonData, RoomMessage> {
    override fun apply(it: JsonData) = RoomMessage(it)
}

/*
 * Stateless converter that builds one RoomInfo2 from each JSON entry of the hangup list.
 */
package com.obvovik.lanling.feature.family.data

import app.family.model.RoomInfo2
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object HangupListMapper : Function<JsonData, RoomInfo2> {
    override fun apply(it: JsonData) = RoomInfo2(it)
}

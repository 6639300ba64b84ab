/*
 * Wraps one User parsed from a JSON object and holds nothing else.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class RoomRankItem(
    jsonData: JsonData
) {

    val user = User.fromJson(jsonData)
}

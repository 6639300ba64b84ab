/*
 * Converts a SimpleUser to the app's User by copying its five fields into a JSON map under
 * matching keys and parsing it with User.fromJson.
 */
@file:JvmName("SimpleUserKt")

package com.obvovik.lanling.event

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

fun SimpleUser.toUser(): User {
    val json = JsonData.newMap().apply {
        put("id", this@toUser.id);
        put("name", this@toUser.name);
        put("avatar", this@toUser.avatar);
        put("sex", this@toUser.sex);
        put("age", this@toUser.age);
    }
    return User.fromJson(json);
}

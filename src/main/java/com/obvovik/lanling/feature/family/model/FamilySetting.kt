/*
 * Holds three on/off family settings in an immutable, serializable data class, built by fromJson,
 * which reads each flag under the key matching its property name.
 */
package com.obvovik.lanling.feature.family.model

import `in`.srain.cube.request.JsonData

import java.io.Serializable

data class FamilySetting(
    val messageNotDisturb: Boolean,
    val guestAccessible: Boolean,
    val autoProcessApply: Boolean,
) : Serializable {
    companion object {
        fun fromJson(json: JsonData): FamilySetting {
            return FamilySetting(
                json.optBoolean("messageNotDisturb"),
                json.optBoolean("guestAccessible"),
                json.optBoolean("autoProcessApply")
            )
        }
    }
}

/*
 * Immutable record pairing an id and booth index with mute and forbid status strings.
 */
package com.obvovik.lanling.event.live

data class MuteInfo(
    val id: Long,
    val boothIndex: Int,
    val muteStatus: String,
    val forbidStatus: String
)

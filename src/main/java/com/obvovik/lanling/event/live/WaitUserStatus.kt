/*
 * Pairs a waiting user's id with their live status string.
 */
package com.obvovik.lanling.event.live

data class WaitUserStatus(val userId: Long, val liveStatus: String)

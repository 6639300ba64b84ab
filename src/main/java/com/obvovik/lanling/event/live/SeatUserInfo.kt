/*
 * A serializable profile of the user in a booth, where only city may be null.
 */
package com.obvovik.lanling.event.live

import java.io.Serializable

data class SeatUserInfo(val id: Long, val name: String,
                        val avatar: String, val age: Int,
                        val city: String?, val sex: String, val boothIndex: Int) : Serializable

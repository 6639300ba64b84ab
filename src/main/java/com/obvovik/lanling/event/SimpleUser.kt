/*
 * Plain data class of five user fields, each of which may be null.
 */
package com.obvovik.lanling.event

data class SimpleUser(
    val id: Int?,
    val name: String?,
    val avatar: String?,
    val sex: String?,
    val age: Int?
)

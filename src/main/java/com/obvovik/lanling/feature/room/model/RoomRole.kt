/*
 * Lists room roles with a level where a lower value means more authority. The checks compare
 * levels rather than enum identity.
 */
package com.obvovik.lanling.feature.room.model

enum class RoomRole(
    val roleName: String,
    val level: Int
) {

    OWNER("owner", 0),

    ADMINISTRATOR("administrator", 1),

    // 成员
    MEMBER("member", 2),

    // 其他人
    NONE("unknown", Int.MAX_VALUE);

    fun isAdministrator(): Boolean {
        return level == ADMINISTRATOR.level
    }

    fun isOwner(): Boolean {
        return level == OWNER.level
    }

    /**
     * Managers are levels 0 and 1, which means owners and administrators. NONE uses Int.MAX_VALUE,
     * so it never counts as a manager.
     */
    fun isManager(): Boolean {
        return level <= ADMINISTRATOR.level
    }

    fun isMember(): Boolean {
        return level == MEMBER.level
    }

    companion object
}

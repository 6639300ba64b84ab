/*
 * Maps role strings to ranked roles, where a lower level means more authority, and offers checks
 * on a role's rank.
 */
package com.obvovik.lanling.feature.family.fragment.setting

/**
 * 家族成员角色
 */
enum class FamilyRole(val roleName: String, val level: Int) {
    OWNER("owner", 0),
    CO_OWNER("co_owner", 1),
    MEMBER("member", 2),
    GUEST("guest", 3),
    /**
     * Int.MAX_VALUE puts NONE below every real role, so it fails isManager.
     */
    NONE("unknown", Int.MAX_VALUE);

    fun isOwner(): Boolean {
        return this.level == OWNER.level
    }

    fun isCoOwner(): Boolean {
        return this.level == CO_OWNER.level
    }

    fun isMember(): Boolean {
        return this.level == MEMBER.level
    }

    fun isGuest(): Boolean {
        return this.level == GUEST.level
    }

    /**
     * The check holds for level 1 or lower, which among these values is OWNER and CO_OWNER.
     */
    fun isManager(): Boolean {
        return this.level <= CO_OWNER.level
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so a string such as "Owner" or "admin" yields
         * NONE.
         */
        fun parse(roleName: String): FamilyRole {
            return when (roleName) {
                OWNER.roleName -> OWNER
                CO_OWNER.roleName -> CO_OWNER
                MEMBER.roleName -> MEMBER
                GUEST.roleName -> GUEST
                else -> {
                    NONE
                }
            }
        }
    }
}

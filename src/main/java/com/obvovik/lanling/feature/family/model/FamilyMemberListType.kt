package com.obvovik.lanling.feature.family.model

/**
 * Kinds of family member list; [type] is the value sent as the "type" query of the member list
 * request.
 */
enum class FamilyMemberListType(val type: String) {
    TYPE_ALL("all"),
    TYPE_BOY("boy"),
    TYPE_GIRL("girl"),
    TYPE_GUEST("guest"),
    TYPE_MUTE("mute")
}

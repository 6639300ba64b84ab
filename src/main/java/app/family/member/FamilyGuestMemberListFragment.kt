/*
 * Member list for guests: supplies the guest type that is sent as the request's type.
 */
package app.family.member

import com.obvovik.lanling.feature.family.model.FamilyMemberListType

class FamilyGuestMemberListFragment : FamilyMemberListFragment() {
    override fun getMemberType(): String {
        return FamilyMemberListType.TYPE_GUEST.type
    }
}

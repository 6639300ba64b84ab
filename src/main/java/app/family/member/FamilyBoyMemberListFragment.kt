/*
 * Member list for boys: supplies the boy type that is sent as the request's type.
 */
package app.family.member

import com.obvovik.lanling.feature.family.model.FamilyMemberListType

class FamilyBoyMemberListFragment : FamilyMemberListFragment() {
    override fun getMemberType(): String {
        return FamilyMemberListType.TYPE_BOY.type
    }
}

/*
 * Member list for girls: supplies the girl type that is sent as the request's type.
 */
package app.family.member

import com.obvovik.lanling.feature.family.model.FamilyMemberListType

class FamilyGirlMemberListFragment : FamilyMemberListFragment() {
    override fun getMemberType(): String {
        return FamilyMemberListType.TYPE_GIRL.type
    }
}

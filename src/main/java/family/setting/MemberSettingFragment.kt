/*
 * Member settings screen, hiding the four guestNeed rows of the base fragment.
 */
package family.setting

import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole

class MemberSettingFragment : BaseFamilySettingFragment() {

    override fun getRole(): FamilyRole {
        return FamilyRole.MEMBER
    }

}

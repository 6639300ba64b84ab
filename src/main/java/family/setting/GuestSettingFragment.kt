/*
 * Guest settings screen, hiding every row in both guestNeed and memberNeed.
 */
package family.setting

import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole

class GuestSettingFragment : BaseFamilySettingFragment() {

    override fun getRole(): FamilyRole {
        return FamilyRole.GUEST
    }

}

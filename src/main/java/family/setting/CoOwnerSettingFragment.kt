/*
 * Co-owner settings screen, where only the auto-approval row is hidden.
 */
package family.setting

import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole

class CoOwnerSettingFragment : BaseFamilySettingFragment() {

    override fun getRole(): FamilyRole {
        return FamilyRole.CO_OWNER
    }

}

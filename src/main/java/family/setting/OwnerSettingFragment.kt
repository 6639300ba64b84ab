/*
 * Owner settings screen, for which the base fragment hides no rows.
 */
package family.setting

import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole

class OwnerSettingFragment : BaseFamilySettingFragment() {

    override fun getRole(): FamilyRole {
        return FamilyRole.OWNER
    }

}

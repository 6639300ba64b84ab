/*
 * A MemberInfo whose view type is 1 rather than 0, so manager rows can use their own layout.
 */
package app.family.model

import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import `in`.srain.cube.request.JsonData

class ManagerInfo(jsonData: JsonData, familyId: String, role: FamilyRole): MemberInfo(jsonData, familyId, role) {
    override fun getViewType(): Int {
        return 1
    }
}

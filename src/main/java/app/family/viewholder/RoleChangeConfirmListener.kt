/*
 * Confirm-button listener for a co-owner change: it records the click, then asks FamilyData to set
 * the member's role to MEMBER when isMember is true, otherwise to CO_OWNER.
 */
package app.family.viewholder

import android.content.DialogInterface
import app.family.model.MemberInfo
import app.track.ClickTracker
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole

class RoleChangeConfirmListener(
    private val item: MemberInfo,
    private val isMember: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.trackClick(dialog, which)
        FamilyData.appoint(Any(), item.user.uid, item.familyId, if (isMember) FamilyRole.MEMBER.roleName else FamilyRole.CO_OWNER.roleName)
    }

}

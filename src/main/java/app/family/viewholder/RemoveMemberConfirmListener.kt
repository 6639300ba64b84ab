/*
 * Confirm-button listener for removing a member: it records the click, then asks FamilyData to
 * kick the captured MemberInfo's user out of that member's family by uid.
 */
package app.family.viewholder

import android.content.DialogInterface
import app.family.model.MemberInfo
import app.track.ClickTracker
import com.obvovik.lanling.feature.family.data.FamilyData

class RemoveMemberConfirmListener(private val item: MemberInfo) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.trackClick(dialog, which)
        FamilyData.kickOut(Any(), item.familyId, "", item.user.uid)
    }

}

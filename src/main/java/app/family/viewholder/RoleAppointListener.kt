/*
 * Handles a pick from a list of role actions for one family member, chosen by index. Index 0
 * builds an AlertDialog on the top activity to appoint or remove a co-owner, and its confirm
 * button hands off to RoleChangeConfirmListener. Index 1 shows a NormalDialogBuilder confirmation
 * through the activity's fragment manager, and its primary button appoints the member as family
 * owner. Any other index does nothing beyond recording the click.
 */
package app.family.viewholder

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.obvovik.base.app.App
import app.dialog.normal.NormalDialogBuilder
import app.family.model.MemberInfo
import app.track.ClickTracker
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

class RoleAppointListener(
    private val activity: FragmentActivity,
    private val helper: FamilyMemberViewHolder,
    private val item: MemberInfo,
    context: Context
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.trackClick(dialog, which)
        when (which) {
            0 -> {
                // True when the member is already co-owner, so the action removes that role and
                // RoleChangeConfirmListener demotes them to member.
                val isMember = item.role == FamilyRole.CO_OWNER.roleName
                // Returns without showing a dialog when no activity is on top.
                val context: Context = App.getInstance().topActivity ?: return
                context.run {
                    val message = getString(if (isMember) R.string.family_disappoint_co_owner_message else R.string.family_appoint_co_owner_message)
                    // Appointing adds a blank line and a description after the message; removing
                    // adds nothing.
                    val extend: String = if (isMember) "" else "\n\n" + getString(R.string.family_appoint_co_owner_desc)
                    val detailMessage = message + extend
                    val spannableMessage = SpannableString(detailMessage)
                    // The span runs from the end of message to the end of the whole text,
                    // shrinking only the added part to 75%. For example, a 10-char message plus 2
                    // newlines and a 20-char description spans 10 to 32. When removing, start
                    // equals end, so the span covers nothing.
                    spannableMessage.setSpan(RelativeSizeSpan(0.75f), message.length, detailMessage.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(spannableMessage)
                    builder.setPositiveButton(R.string.action_confirm, RoleChangeConfirmListener(item, isMember))
                    builder.setNegativeButton(R.string.action_cancel, CancelDialogListener)
                    builder.show()
                }
            }
            1 -> {
                val normalDialogBuilder = NormalDialogBuilder.create()
                normalDialogBuilder.setTitle("转移族长确认")
                normalDialogBuilder.setContent("转移族长后，不可撤回，请您谨慎操作")
                normalDialogBuilder.setPrimaryText("确认")
                normalDialogBuilder.setSecondaryText("取消")
                normalDialogBuilder.setOnButtonClickedListener(object : LanLingNormalDialog.SimpleActionListener() {
                    override fun onPrimaryClick() {
                        // The owner transfer is sent to FamilyData directly on the primary click,
                        // with no further prompt.
                        FamilyData.appoint(FamilyData.lock, item.user.uid, item.familyId, FamilyRole.OWNER.roleName)
                    }

                    override fun onSecondaryClick() {
                    }
                })
                normalDialogBuilder.show(activity.supportFragmentManager)
            }
        }
    }
}

/*
 * Removes a member from a family after confirmation. Execute shows a LanLingNormalDialog on the
 * top FragmentActivity, and the confirm button calls FamilyData.kickOut with the request tag,
 * family id, chat id and user id.
 */
package app.family.dialog3

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.util.ViewUtils
import app.context.CommonHelper
import app.user.profile.action.UserAction
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

/**
 * 移出家族弹窗
 */
class KickOutFamilyDialog(
    val requestTag: Any,
    context: Context,
    val familyId: String,
    val chatId: String,
    val userId: String
) : UserAction(context) {

    override fun getTitle(): CharSequence =
        context.getString(R.string.family_room_user_bottom_dialog_action_kick_out_family)

    /**
     * When the top activity is missing or is not a FragmentActivity, the cast yields null and no
     * dialog appears.
     */
    override fun execute() {
        (CommonHelper.getTopActivity("App.getInstance()") as? FragmentActivity)?.also { activity ->
            LanLingNormalDialog.show(
                activity.supportFragmentManager, "",
                "确定移出家族？",
                ViewUtils.getString(R.string.action_cancel), ViewUtils.getString(R.string.action_confirm),
                object : LanLingNormalDialog.SimpleActionListener() {
                    override fun onPrimaryClick() {
                        // Only this button triggers the request; cancelling makes no call.
                        FamilyData.kickOut(requestTag, familyId, chatId, userId)
                    }
                }
            )
        }
    }
}

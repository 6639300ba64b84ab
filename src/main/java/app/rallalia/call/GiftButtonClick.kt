/*
 * Click handler that looks up the call's remote user in the user cache and opens the gift bottom
 * sheet for them, tagged "video_match".
 */
package app.rallalia.call

import android.view.View
import app.ui.common.UserCache
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog

internal class GiftButtonClick(private val controller: RallaLiaCallViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        val user: User = UserCache.INSTANCE.getUser(controller.remoteUid)
        // A user marked isNobody ends the click with no dialog shown.
        if (user.isNobody) {
            return
        }
        ChatGiftBottomSheetDialog.showDialog(
            controller.fragmentActivity.getSupportFragmentManager(),
            user,
            "video_match"
        )
    }
}

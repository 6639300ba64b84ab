/*
 * Fills FamilyLeadYouJoinBottomDialog from the family profile response and closes it after a
 * successful join application, ignoring every event whose request tag is not the dialog's.
 */
package app.family.room.dialog

import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyApplyJoinEvent
import com.obvovik.lanling.event.family.FamilyProfileEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyLeadYouJoinEventHandler(
    val fragment: FamilyLeadYouJoinBottomDialog
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyProfileEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }

        // Relies on viewBinding already being set, which onCreateView does before the profile
        // request is sent.
        fragment.viewBinding.let { viewBinding ->
            AvatarBinder.bindAvatar(
                viewBinding.avatar,
                DraweeImageRequest.Builder().apply {
                    setSource(event.family.icon)
                    setCornerRadius(12f)
                    setWidthInDP(96)
                    setHeightInDP(96)
                }.build())
            viewBinding.name.text = event.family.name
            // Shows the member count with the 人 suffix, so memberNum 12 is displayed as "12人".
            viewBinding.peopleNum.text = StringBuilder()
                .append(event.family.memberNum.toString())
                .append("人")
                .toString()
            viewBinding.announcement.text = event.family.announcement
            // Stores the family's chatId as the avatar view's tag, where code that holds only the
            // view can read it.
            ViewUtils.setTag(viewBinding.avatar, event.family.chatId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyApplyJoinEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }

        if (event.result) {
            // Allows state loss, so the dismissal does not depend on whether the host's state has
            // already been saved.
            fragment.dismissAllowingStateLoss()
        }
    }
}

package app.gift.dialog.chat

import app.image.AvatarBinder
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.ChestGiftBoardEvent
import com.obvovik.lanling.feature.gift.LuckChestBottomSheetDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fills the luck chest board of one dialog: the first-ranked user goes to the champion avatar,
 * the rest to the list (whose rank numbers start at 2). Boards for other requests are ignored.
 */
class LuckChestBoardEventHandler(private val dialog: LuckChestBottomSheetDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChestGiftBoardEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        val champion = event.boards.firstOrNull()
        AvatarBinder.bindAvatar(dialog.viewBinding.avatarChampion, champion?.user, 48)
        dialog.adapter.setList(event.boards.drop(1))
    }
}

package app.gift.dialog.chat

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.LuckGiftListEvent
import com.obvovik.lanling.feature.gift.GiftListProbabilityFormulaDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Puts the luck gift list of this dialog's request into its adapter. */
class LuckGiftListEventHandler(private val dialog: GiftListProbabilityFormulaDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LuckGiftListEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        dialog.adapter.setList(event.giftlist)
    }
}

package app.gift.dialog.chat

import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import app.util.ViewUtils
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.FamilyGiftReceiversChosenEvent
import com.obvovik.lanling.event.gift.FamilyGiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.GiftNumSelectEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.FamilyChatGiftBottomSheetDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Event-bus subscriber bound to one family chat gift dialog; every handler touches the dialog's
 * views, so all run on the main thread.
 */
class FamilyChatGiftEventHandler(val dialog: FamilyChatGiftBottomSheetDialog) : SimpleEventHandler() {

    /** A gift was picked in one of the tabs: updates the count area and stores the gift on the send button (tag 16). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftSelectEvent) {
        val view = dialog.view ?: return
        dialog.onGiftSelected(event)
        ViewUtils.setTag(view.findViewById<Button>(R.id.send_button), 16, event.item)
    }

    /** A count was picked in the popup: marks it, shows it and closes the popup. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftNumSelectEvent) {
        dialog.choiceGiftNumAdapter.items?.forEach {
            it.selected = it.num == event.giftNumItem.num
        }
        dialog.view?.findViewById<AppCompatTextView>(R.id.tv_send_gift_num)?.text = "${event.giftNumItem.num}"
        dialog.selectedGiftNum = event.giftNumItem.num
        dialog.choiceGiftNumAdapter.notifyDataSetChanged()
        dialog.giftNumPopup?.dismiss()
    }

    /** The receivers chosen on the receiver screen replace the current ones. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyGiftReceiversChosenEvent) {
        if (dialog.view == null) {
            return
        }
        dialog.showReceivers(event.receivers)
    }

    /** This dialog's gift was sent: the dialog closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyGiveGiftAndSendMessageEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag) || dialog.isDetached) {
            return
        }
        dialog.dismiss()
    }

    /** This dialog's request failed: sending is enabled again so the user can retry. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        dialog.view?.findViewById<Button>(R.id.send_button)?.isEnabled = true
    }
}

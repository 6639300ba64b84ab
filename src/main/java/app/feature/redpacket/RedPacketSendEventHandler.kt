/*
 * Receives the send dialog's network events on the main thread and drops any whose request tag is
 * not the dialog's requestTag. The prompt event fills the dialog's choices and hints, and both the
 * send event and any error re-enable the send button; a successful send dismisses the dialog.
 */
package app.feature.redpacket

import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import family.redpacket.dialog.RedPacketDetailDialog
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.torvilin.TorviLinSendEvent
import com.obvovik.lanling.event.torvilin.TorviLinSendPrompEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedPacketSendEventHandler(val dialog: RedPacketSendDialogFragment) : SimpleEventHandler(){

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: TorviLinSendPrompEvent) {
    if (event.isNotFromThisRequestTag(dialog.requestTag)) return

    event.sendTorviLinPrompBean?.run {
      dialog.grabGroups = canGrabGroupTypes
      // The first grab group is preselected, or null when the list is empty or missing.
      dialog.selectedGrabGroup = canGrabGroupTypes?.run { firstOrNull() }

      dialog.requireView().findViewById<EditText>(R.id.coin_amount_edit_text).hint= amountDesc
      dialog.requireView().findViewById<EditText>(R.id.amount_edit_text).hint= numDesc
      dialog.requireView().findViewById<EditText>(R.id.title_edit_text).hint= title
      tvDesc?.let {
        dialog.requireView().findViewById<TextView>(R.id.tv_red_money_display).text = it
      }
      dialog.selectedGrabGroup?.let {
        dialog.requireView().findViewById<TextView>(R.id.tv_grab_type).text = it.desc
      }
      // Only the first two time types are used, and later entries are ignored. The first is
      // selected and checked, and each is stored as its button's tag for GrayTimeCheckedListener.
      canGrabTimeTypes?.forEachIndexed { index, canGrabTimeType ->
        when {
          index == 0 -> {
            dialog.selectedTimeType = canGrabTimeType
            val tvGrabOne = dialog.requireView().findViewById<RadioButton>(R.id.rb_gray_one)
            // Checking fires GrayTimeCheckedListener before this tag is set, so selectedTimeType
            // comes from the assignment above.
            tvGrabOne.isChecked = true
            tvGrabOne.text = canGrabTimeType.desc
            tvGrabOne.tag = canGrabTimeType
          }
          index == 1 -> {
            val tvGrabTwo = dialog.requireView().findViewById<RadioButton>(R.id.rb_gray_two)
            tvGrabTwo.text = canGrabTimeType.desc
            tvGrabTwo.tag = canGrabTimeType
          }
        }
      }

    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: TorviLinSendEvent) {
    if (event.isNotFromThisRequestTag(dialog.requestTag)) return
    dialog.requireView().findViewById<Button>(R.id.send_button).isEnabled = true

    val result = event.torviLinSendEvent
    when {
      // On success the dialog is dismissed; flag 5 instead opens the detail dialog for the
      // returned packet id; any other failure changes nothing more.
      result.result -> dialog.notifyDismiss()
      result.flag == 5 -> RedPacketDetailDialog.show(dialog.childFragmentManager, result.redPacketId)
      else -> Unit
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: ErrorMessageEvent) {
    if (event.isNotFromThisRequestTag(dialog.requestTag)) return
    dialog.requireView().findViewById<Button>(R.id.send_button).isEnabled = true
  }

}

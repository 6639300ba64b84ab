/*
 * Keeps the send dialog's selectedTimeType in step with the two time radio buttons: on each check
 * change it logs the click, then copies the CanGrabTimeType stored as the checked button's tag
 * onto the dialog.
 */
package app.feature.redpacket

import android.widget.RadioButton
import android.widget.RadioGroup
import app.track.ClickTracker
import com.obvovik.lanling.R
import com.obvovik.lanling.event.torvilin.bean.SendTorviLinPrompBean.CanGrabTimeType

class GrayTimeCheckedListener(val dialog: RedPacketSendDialogFragment) :RadioGroup.OnCheckedChangeListener{

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        ClickTracker.trackRadioGroup(group)
        val tvGrabOne = dialog.requireView().findViewById<RadioButton>(R.id.rb_gray_one)
        // rb_gray_one gets its tag only when the prompt response arrives, so checks made before
        // that leave selectedTimeType unchanged.
        tvGrabOne.tag?.let {
            val tvGrabTwo = dialog.requireView().findViewById<RadioButton>(R.id.rb_gray_two)
            tvGrabTwo?.let {
                // An id that matches neither button changes nothing.
                when {
                    checkedId == com.bellenor.coudui.R.id.rb_gray_one -> {
                        val tvGrabSelect  = dialog.requireView().findViewById<RadioButton>(R.id.rb_gray_one)
                        dialog.selectedTimeType = tvGrabSelect.tag as CanGrabTimeType?
                    }
                    checkedId == com.bellenor.coudui.R.id.rb_gray_two -> {
                        val tvGrabSelect  = dialog.requireView().findViewById<RadioButton>(R.id.rb_gray_two)
                        dialog.selectedTimeType = tvGrabSelect.tag as CanGrabTimeType?
                    }
                }
            }
        }
    }
}

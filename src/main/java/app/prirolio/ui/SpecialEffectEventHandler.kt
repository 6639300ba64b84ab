/*
 * Keeps SpecialEffectFragment in step with bus events on the main thread. Choosing a list item
 * stores it as the selected dress and sets the wear button's selected state and label. A
 * successful wear change sent under the fragment's requestTag refreshes the list.
 */
package app.prirolio.ui

import android.widget.Button
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.prirolio.DressListItemChooseEvent
import com.obvovik.lanling.event.prirolio.PriroLioStateChangeEvent
import com.obvovik.lanling.feature.prirolio.bean.SpecialEffectBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpecialEffectEventHandler(val fragment: SpecialEffectFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DressListItemChooseEvent) {
        val baseDressBean = event.baseDressBean
        // Chosen beans of any other type leave the selection and the button unchanged.
        if (baseDressBean is SpecialEffectBean) {
            fragment.selectedDress = baseDressBean
            fragment.requireView().findViewById<Button>(R.id.btn_dress).let {
                // The button is selected when the item is not chosen, so isChoose true gives
                // isSelected false. The label below is computed from that state, so it must be set
                // after this line.
                it.isSelected = !event.baseDressBean.isChoose
            }
            fragment.selectedDress?.let {
                fragment.requireView().findViewById<Button>(R.id.btn_dress).let { view ->
                    view.setText(it.getButtonDisplay(view.isSelected))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PriroLioStateChangeEvent) {
        if (event.isFromThisRequestTag(fragment.requestTag)) {
            // Failed changes and other fragments' results leave the list as it is.
            if (!event.isFailed) {
                fragment.dressController.refresh()
            }
        }
    }
}

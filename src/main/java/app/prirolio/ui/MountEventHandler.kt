/*
 * Reacts on the main thread to event-bus events for DressMountFragment. When a list item is
 * chosen, it stores the mount bean as the fragment's selectedDress and updates the dress button's
 * selected state and label. When a wear-state change sent with this fragment's requestTag
 * succeeds, it reloads the mount list through dressController.
 */
package app.prirolio.ui

import android.widget.Button
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.prirolio.DressListItemChooseEvent
import com.obvovik.lanling.event.prirolio.PriroLioStateChangeEvent
import com.obvovik.lanling.feature.prirolio.bean.MyMountBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MountEventHandler(private val fragment: DressMountFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(dressListItemChooseEvent: DressListItemChooseEvent) {
        // Choice events for other bean types, such as the MyAvatarDressBean items that
        // AvatarEventHandler takes, are dropped here.
        if(dressListItemChooseEvent.baseDressBean !is MyMountBean){
            return
        }

        fragment.selectedDress = dressListItemChooseEvent.baseDressBean

        fragment.requireView().findViewById<Button>(R.id.btn_dress).apply {
            // The button counts as selected when the item is not yet chosen, so isChoose false
            // gives isSelected true, and that state picks the label below.
            isSelected = !dressListItemChooseEvent.baseDressBean.isChoose
        }

        fragment.selectedDress?.let { dressBean ->
            fragment.requireView().findViewById<Button>(R.id.btn_dress).apply {
                setText(dressBean.getButtonDisplay(this.isSelected))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(priroLioStateChangeEvent: PriroLioStateChangeEvent) {
        // Only this fragment's own requests count, since requestTag is a fresh object per
        // instance; a failed request leaves the list as it is.
        if(priroLioStateChangeEvent.isFromThisRequestTag(fragment.requestTag) && !priroLioStateChangeEvent.isFailed){
            fragment.dressController.refresh()
        }
    }

}

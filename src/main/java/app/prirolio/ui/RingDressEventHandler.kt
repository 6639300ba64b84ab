/*
 * Reacts on the main thread to bus events for MyRingDressFragment. A ring preview event opens a
 * RingCoupleDialog, and a ring change result from this fragment shows its toast and reloads the
 * first page.
 */
package app.prirolio.ui

import android.os.Bundle
import app.prirolio.preview.RingCoupleDialog
import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.prirolio.DressRingPreviewEvent
import com.obvovik.lanling.event.user.UserChangeRingEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RingDressEventHandler(val fragment: MyRingDressFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DressRingPreviewEvent) {
        val bean = event.ringDressBean
        val bundle = Bundle()
        val dialog = RingCoupleDialog()
        // The bean travels in the arguments Bundle under "dressRingBean", so it must be
        // Serializable.
        bundle.putSerializable("dressRingBean", bean)
        dialog.arguments = bundle
        dialog.show(fragment.childFragmentManager, "javaClass")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserChangeRingEvent) {
        // Results carrying another fragment's tag are ignored, because each fragment creates its
        // own Any() tag.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        ToastHelper.getInstance().showToast(event.toast, true)
        fragment.request?.queryFirstPage()
    }
}

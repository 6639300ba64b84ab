package app.visitor.fragment

import app.sollatix.dialog.SollatixDialogs
import app.config.AnimCache
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.sollatix.QuickSollatixBatchEvent
import app.util.ViewUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handles the batch sollatix result for the visitor list.
 */
class SollatixEventHandler(val controller: VisitorFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickSollatixBatchEvent) {
        // Without a verify or voice dialog, the sollatix animation plays; otherwise a flag is set
        // for the dialog flow.
        if (!event.showVerifyAndVoiceDialog) {
            controller.run {
                // Disposing the previous load first keeps at most one animation subscription
                // alive.
                sollatixDisposable?.dispose()
                sollatixDisposable = AnimCache.load("sollatix.svga")
                        .compose(ViewUtils::applyTransform)
                        .subscribe(SollatixSvgaConsumer(controller), ErrorLogConsumer)
            }
        } else {
            SollatixDialogs.setFlag("visitor_list_sollatix", true)
        }
    }
}

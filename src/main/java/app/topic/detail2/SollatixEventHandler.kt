/*
 * Handles sollatix moment events meant for the topic detail screen, on the main thread. Each event
 * cancels any gift animation load still running, then starts a new load for the event's gift key
 * into the fragment's SVGA view. It may also open a dialog. The load's disposable is kept in the
 * fragment's sollatixDisposable, which the next event or onDetach disposes.
 */
package app.topic.detail2

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import org.greenrobot.eventbus.Subscribe
import app.media.SvgaGiftConsumer
import app.media.ErrorLogConsumer
import app.config.AnimCache
import app.sollatix.dialog.SollatixDialogs
import app.util.ViewUtils
import kotlinx.android.synthetic.main.topic_feed_fragment.*
import org.greenrobot.eventbus.ThreadMode

class SollatixEventHandler(private val fragment: TopicDetailFragment) :  SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        // Only sollatix events from the topic detail screen are handled; events from other screens
        // are ignored.
        if ("topic_detail" != event.from) {
            return
        }
        fragment.run {
            // Cancel the previous load first, so an earlier gift that finishes late cannot play
            // into the same view over the new one.
            sollatixDisposable?.dispose()
            val giftKey = event.giftKey
            val svgaView = sollatix_svga
            sollatixDisposable = if (giftKey != null && svgaView != null) {
                AnimCache.getFactory(giftKey)
                    .compose { ViewUtils.applySchedulers(it) }
                    .subscribe(SvgaGiftConsumer(svgaView, sollatixDisposable), ErrorLogConsumer.INSTANCE)
            } else {
                // With no gift key or no inflated view, nothing is loaded and the field is
                // cleared, but the dialog check below still runs.
                null
            }
            // The dialog is independent of whether a gift animation was started.
            if (event.showVerifyAndVoiceDialog) {
                SollatixDialogs.showSollatixDialog("fate_list_sollatix", true)
            }
        }
    }
}

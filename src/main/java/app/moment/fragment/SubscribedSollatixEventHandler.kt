/*
 * Counterpart of MainSollatixEventHandler for the subscribed feed: a successful accost from
 * "follow_feed" starts the gift animation on the fragment's bound SVGA view, stores the load in
 * fragment.subscription for the next event to dispose, and may open the follow-up dialog.
 */
package app.moment.fragment

import app.sollatix.dialog.SollatixDialogs
import app.util.ViewUtils
import app.media.ErrorLogConsumer
import app.media.SvgaGiftConsumer
import app.config.AnimCache
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import com.obvovik.lanling.feature.moment.fragment.SubscribedMomentFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscribedSollatixEventHandler(private val fragment: SubscribedMomentFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        // Handles only successful accosts from "follow_feed". Events from "feed" belong to
        // MainSollatixEventHandler.
        if (event.isFailed() || event.from != "follow_feed") return
        // Disposes the pending load first, so a newer sollatix replaces the older animation.
        fragment.subscription?.dispose()
        val giftKey = event.giftKey
        val animView = fragment.viewBinding.sollatixSvga
        // A missing gift key or view leaves the subscription null and plays nothing.
        fragment.subscription = if (giftKey != null && animView != null) {
            AnimCache.getGift(giftKey)
                .compose(ViewUtils::applySchedulers)
                .subscribe(SvgaGiftConsumer(animView, fragment.subscription), ErrorLogConsumer.INSTANCE)
        } else {
            null
        }

        // The dialog is shown independently of whether the animation started.
        if (event.showVerifyAndVoiceDialog) SollatixDialogs.showSollatixDialog("fate_list_sollatix", true)
    }
}

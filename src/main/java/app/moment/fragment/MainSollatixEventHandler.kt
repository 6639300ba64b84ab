/*
 * Plays the gift animation for a successful accost from the recommend feed on that fragment's SVGA
 * view, and may open the follow-up dialog. Each event disposes the fragment's previous load before
 * starting a new one, and the new subscription is stored back in the fragment so the next event or
 * onDetach can dispose it.
 */
package app.moment.fragment

import app.sollatix.dialog.SollatixDialogs
import app.util.ViewUtils
import app.media.ErrorLogConsumer
import app.media.SvgaGiftConsumer
import app.config.AnimCache
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainSollatixEventHandler(private val fragment: RecommendMomentFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        // Handles only successful accosts from "feed". Events from "follow_feed" belong to
        // SubscribedSollatixEventHandler.
        if (event.isFailed() || event.from != "feed") return
        fragment.animDisposable?.dispose()
        val giftKey = event.giftKey
        val animView = fragment.view?.findViewById<SVGAImageView>(R.id.sollatix_svga)
        // With no gift key or no view the stored disposable becomes null and no animation plays.
        fragment.animDisposable = if (giftKey != null && animView != null) {
            AnimCache.getGift(giftKey)
                .compose(ViewUtils::applySchedulers)
                .subscribe(SvgaGiftConsumer(animView, fragment.animDisposable), ErrorLogConsumer.INSTANCE)
        } else {
            null
        }

        // The dialog opens whether or not an animation was started.
        if (event.showVerifyAndVoiceDialog) SollatixDialogs.showSollatixDialog("fate_list_sollatix", true)
    }
}

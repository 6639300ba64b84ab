package app.moment.fragment

import app.config.AnimCache
import app.media.ErrorLogConsumer
import app.media.SvgaGiftConsumer
import app.sollatix.dialog.SollatixDialogs
import app.util.ViewUtils
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import com.obvovik.lanling.feature.moment.fragment.CityMomentFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Plays the gift of a successful accost made from the city feed ("city_feed") in the fragment's
 * sollatix view; a newer accost replaces the animation still loading.
 */
class CityMomentEventHandler(private val fragment: CityMomentFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        if (event.isFailed() || event.from != "city_feed") return
        fragment.disposable?.dispose()
        val giftKey = event.giftKey
        val animView = fragment.view?.findViewById<SVGAImageView>(R.id.sollatix_svga)
        fragment.disposable = if (giftKey != null && animView != null) {
            AnimCache.getGift(giftKey)
                .compose(ViewUtils::applySchedulers)
                .subscribe(SvgaGiftConsumer(animView, fragment.disposable), ErrorLogConsumer.INSTANCE)
        } else {
            null
        }
        if (event.showVerifyAndVoiceDialog) SollatixDialogs.showSollatixDialog("fate_list_sollatix", true)
    }
}

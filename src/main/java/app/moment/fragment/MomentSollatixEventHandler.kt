package app.moment.fragment

import androidx.fragment.app.Fragment
import app.config.AnimCache
import app.media.ErrorLogConsumer
import app.media.SvgaGiftConsumer
import app.sollatix.dialog.SollatixDialogs
import app.util.ViewUtils
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** A moment list fragment that plays accost gifts in its sollatix_svga view. */
interface SollatixAnimHost {
    /** The gift load in flight; a newer accost disposes it, and so does the fragment on detach. */
    var disposable: Disposable?
}

/**
 * Plays the gift of a successful accost made from the cards of one moment list (those built with
 * source [from], e.g. "city_feed") in the fragment's sollatix view.
 */
class MomentSollatixEventHandler<T>(private val fragment: T, private val from: String) : SimpleEventHandler()
        where T : Fragment, T : SollatixAnimHost {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        if (event.isFailed() || event.from != from) return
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

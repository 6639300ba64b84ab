/*
 * Reacts on the main thread to two bus events for the moment photo screen. A successful coin
 * sollatix result is always passed to the activity first. Only when it belongs to this activity's
 * request tag does it replace the running gift animation with the SVGA for the event's gift key,
 * and it may show a dialog. A successful moment detail result binds the moment to the activity.
 */
package app.permission.dialog

import app.sollatix.dialog.SollatixDialogs
import app.config.AnimCache
import app.util.ViewUtils
import app.media.ErrorLogConsumer
import app.media.SvgaGiftConsumer
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.moment.detail.MomentDetailEvent
import com.obvovik.lanling.widget.photo.MomentPhotoActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentPhotoEventHandler(
    private val activity: MomentPhotoActivity
) : SimpleEventHandler() {
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: CoinSollatixEvent) {
    if (event.isFailed) {
      return
    }
    // This runs before the tag check, so results from requests made elsewhere still update the
    // activity.
    MomentPhotoActivity.onCoinSollatix(activity, event)
    if (event.isNotFromThisRequestTag(activity.requestTag)) {
      return
    }
    // Stops any earlier animation subscription before the field is replaced.
    activity.disposable?.dispose()
    val key = event.giftKey
    val svgaImageView = activity
      .findViewById<SVGAImageView?>(R.id.sollatix_svga)
    // The field becomes null when the event has no gift key or the layout has no SVGA view.
    activity.disposable = key?.let {
      svgaImageView?.let {
        // The cached animation is loaded on the schedulers applied by ViewUtils; errors go to the
        // logging consumer instead of crashing.
        AnimCache.get(key).compose(ViewUtils::applySchedulers)
          .subscribe(SvgaGiftConsumer(svgaImageView, activity.disposable), ErrorLogConsumer.INSTANCE)
      }
    }

    if (event.showVerifyAndVoiceDialog) {
      SollatixDialogs.show("fate_list_sollatix", true)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: MomentDetailEvent) {
    if (event.isFailed) {
      return
    }
    MomentPhotoActivity.bindMoment(activity, event.moment)
  }

}

/*
 * Click listener that records the click and then hides the gift guide tip.
 */
package chat.audio

import android.view.View
import app.track.ClickTracker

internal class GiftTipCloseListener(private val tip: GiftGuideTip) :
  View.OnClickListener {

  override fun onClick(view: View?) {
    ClickTracker.trackClick(view)
    tip.hideGiftTip()
  }
}

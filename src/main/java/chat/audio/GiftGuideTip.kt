/*
 * Holds the send-gift guide tip state for one activity and user; hideGiftTip logs a close event
 * with the current level, flushes analytics and hides the tip group.
 */
package chat.audio

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import app.analytics.EventLogger
import app.analytics.Analytics
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.model.GirlGiftGuideEvent

class GiftGuideTip(val activity: FragmentActivity, val userId: String) {
  /**
   * Level string sent with the close event; it defaults to "0".
   */
  var level: String = "0"
  var guideEvent: GirlGiftGuideEvent? = null

  fun hideGiftTip() {
    val giftTipLayout = activity.findViewById<Group>(R.id.sendGiftTipGroup)
    // Only a tip that is not already gone is logged and hidden, so repeated calls log the close
    // once.
    if (giftTipLayout.visibility != View.GONE) {
      val params = Bundle()
      params.putString("level", level)
      val logger: EventLogger? = Analytics.getInstance().logger as EventLogger?
      if (logger != null) {
        logger.logEvent("girl_gift_send_guide_close", params)
      }
      Analytics.getInstance().flush()
      val guideTip = activity.findViewById<Group>(R.id.sendGiftTipGroup)
      guideTip.visibility = View.GONE
    }
  }
}

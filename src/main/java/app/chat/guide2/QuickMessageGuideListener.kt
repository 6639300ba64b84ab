/*
 * Follows the quick message guide from GuideStateHolder.probeQuickMessageGuide. On show it sets
 * inputGuideShown and logs an analytics event; on close it only clears the flag and calls no
 * callback.
 */
package app.chat.guide2

import android.os.Bundle
import app.analytics.EventLogger
import com.obvovik.lanling.widget.guideview.GuideBuilder
import app.analytics.Analytics

class QuickMessageGuideListener : GuideBuilder.OnVisibilityChangedListener {

    override fun onShow() {
        GuideStateHolder.inputGuideShown = true
        val bundle = Bundle()
        val tracker = Analytics.getInstance().tracker
        if (tracker != null) {
            (tracker as EventLogger).logEvent("new_girl_guide_quick_message", bundle)
        }
        Analytics.getInstance().flush()
    }

    override fun onDismiss() {
        GuideStateHolder.inputGuideShown = false
    }
}

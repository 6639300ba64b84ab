/*
 * Follows the message tab guide shown by GuideStateHolder.showIn. On show it sets
 * messageGuideShown and logs an analytics event. On close it clears the flag and passes null to
 * the callback, which runs showIn's onDismiss.
 */
package app.chat.guide2

import android.os.Bundle
import app.analytics.EventLogger
import com.obvovik.lanling.widget.guideview.GuideBuilder
import app.analytics.Analytics
import lib.base.core.callback.ResultConsumer

class MessageTabGuideListener(val onDismissCallback: ResultConsumer<Any?>) : GuideBuilder.OnVisibilityChangedListener {

    override fun onShow() {
        GuideStateHolder.messageGuideShown = true
        val bundle = Bundle()
        val tracker = Analytics.getInstance().tracker
        if (tracker != null) {
            (tracker as EventLogger).logEvent("new_girl_guide_message_tab", bundle)
        }
        Analytics.getInstance().flush()
    }

    override fun onDismiss() {
        GuideStateHolder.messageGuideShown = false
        onDismissCallback.accept(null)
    }
}

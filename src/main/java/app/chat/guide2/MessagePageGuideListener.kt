/*
 * Follows a message page guide: showing it raises GuideStateHolder.messageGuideShown and logs an
 * analytics event. Closing lowers the flag and opens a chat with the user id tagged on the anchor
 * view.
 */
package app.chat.guide2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.analytics.EventLogger
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.widget.guideview.GuideBuilder
import app.util.ViewUtils
import app.analytics.Analytics

class MessagePageGuideListener(val anchorView: View) : GuideBuilder.OnVisibilityChangedListener {

    override fun onShow() {
        GuideStateHolder.messageGuideShown = true
        val bundle = Bundle()
        val tracker = Analytics.getInstance().tracker
        if (tracker != null) {
            (tracker as EventLogger).logEvent("new_girl_guide_message_page", bundle)
        }
        Analytics.getInstance().flush()
    }

    override fun onDismiss() {
        GuideStateHolder.messageGuideShown = false
        // Tag key 100 must hold a String or null, since any other type makes this cast throw.
        val userId = ViewUtils.getBoundTag(anchorView, 100) as String?
        if (!TextUtils.isEmpty(userId)) {
            Router.getInstance().openChat("", userId, "chat")
        }
    }
}

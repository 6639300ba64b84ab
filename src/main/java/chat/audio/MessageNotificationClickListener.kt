/*
 * Handles a click on an in-app message notification: it detaches the view that ChatNotifier is
 * showing, opens the event's chat and logs click_inner_push with the event's intimacy value.
 */
package chat.audio

import android.os.Bundle
import android.view.View
import com.obvovik.lanling.event.chat.ShowMessageNotificationEvent
import com.obvovik.lanling.router.Router
import app.analytics.EventLogger
import app.core.ActivityTracker
import app.analytics.Analytics
import app.track.ClickTracker
import java.lang.ref.WeakReference

internal class MessageNotificationClickListener(private val event: ShowMessageNotificationEvent) :
  View.OnClickListener {
  override fun onClick(view: View?) {
    ClickTracker.trackClick(view)
    // Restores ChatNotifier's content layout from the started activity when the weak reference is
    // empty or cleared; the reference may then hold null if no activity is started.
    if (ChatNotifier.contentLayout?.get() == null) {
      ChatNotifier.contentLayout = WeakReference(ChatNotifier.findContentLayout(ActivityTracker.getInstance().getStartedActivity()))
    }
    ChatNotifier.removeFromParent(ChatNotifier.anchorView?.get())
    Router.getInstance().openChat("", event.chatId, "chat")
    val currentIntimacy = event.intimacy
    val bundle = Bundle()
    bundle.putDouble("current_intimacy", currentIntimacy)
    val logger: EventLogger? = Analytics.getInstance().logger as EventLogger?
    if (logger != null) {
      logger.logEvent("click_inner_push", bundle)
    }
    // Analytics is flushed whether or not a logger exists.
    Analytics.getInstance().flush()
  }
}

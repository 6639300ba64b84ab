/*
 * Opens a received string as a deep link on the currently started activity, and does nothing when
 * no activity is started.
 */
package chat.audio

import app.core.ActivityTracker
import app.deeplink.DeepLinkManager
import lib.base.core.callback.ResultConsumer

object TopActivityMessageHandler : ResultConsumer<String> {
  override fun accept(message: String) {
    val activity = ActivityTracker.getInstance().getStartedActivity() ?: return
    DeepLinkManager.getInstance().openUrl(activity, message)
  }
}

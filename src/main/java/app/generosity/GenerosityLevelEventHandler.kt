/*
 * Receives GenerosityLevelEvent objects from the EventBus and hands each one, together with the
 * held activity, to the static MyGenerosityLevelActivity.updateLevelViews.
 */
package app.generosity

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.generosity.GenerosityLevelEvent
import com.obvovik.lanling.feature.generosity.MyGenerosityLevelActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class GenerosityLevelEventHandler(private val activity: MyGenerosityLevelActivity) :
  SimpleEventHandler() {
  /**
   * ThreadMode.MAIN makes EventBus deliver on the main thread, so the call below runs on the UI
   * thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: GenerosityLevelEvent) {
    MyGenerosityLevelActivity.updateLevelViews(activity, event)
  }
}

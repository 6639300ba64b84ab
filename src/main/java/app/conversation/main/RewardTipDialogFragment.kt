/*
 * Shows a full-screen dimmed tip dialog. When its view is ready, it logs a popup event, flushes
 * analytics and registers a listener that posts a jump-to-conversation event on dismiss. Any tap
 * on the root view closes it. The style is set in onCreate because it must be in place before the
 * dialog is built.
 */
package app.conversation.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.analytics.EventLogger
import app.base.sheet.BaseDialogFragment
import app.analytics.Analytics
import app.track.ClickTracker
import com.bellenor.coudui.R

class RewardTipDialogFragment: BaseDialogFragment() {

  companion object {
    @JvmField
    val TAG = RewardTipDialogFragment::class.java.simpleName
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
  }

  override fun onViewReady(view: View, savedInstanceState: Bundle?) {
    val bundle = Bundle()
    val reporter = Analytics.getInstance().tracker
    // The tracker can be null; the event is only logged when a tracker exists, but the flush below
    // runs either way.
    if (reporter != null) {
      (reporter as EventLogger).logEvent("new_girl_guide_reply_popup", bundle)
    }
    Analytics.getInstance().flush()

    setOnDismissListener(JumpToConversationDismissListener())

    view.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        ClickTracker.trackClick(v)
        notifyDismiss()
      }
    })
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.main_chat_reward_tip_dialog, container, false)
  }
}

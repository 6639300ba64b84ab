/*
 * Handles a click on a view tagged with a User. If the sollatix button is already selected, it
 * opens the chat. Otherwise it sends a coin sollatix request to that user's uid and logs a greet
 * event with from set to photo. The request is typed with CoinSollatixEvent and uses the
 * activity's request tag, which is the tag MomentPhotoEventHandler compares before playing the
 * gift animation.
 */
package app.permission.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.analytics.EventLogger
import app.coin.sollatix.CoinSollatixRequestCallback
import app.analytics.Analytics
import app.font.ApiUrls
import app.util.ViewUtils
import app.track.ClickTracker
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.widget.photo.MomentPhotoActivity

class SollatixClickListener(
    private val activity: MomentPhotoActivity) : View.OnClickListener {
  override fun onClick(view: View) {
    ClickTracker.trackViewClick(view)
    // A view without a User tag makes the click do nothing.
    val user = ViewUtils.getViewTagValue(view) as User?
    if (user != null) {
      val sollatixButton = activity.findViewById<TextView>(R.id.sollatix_button)
      // A selected button opens the chat with source "photo" instead of sending another sollatix
      // request.
      if (sollatixButton.isSelected) {
        Router.getInstance().openChat(user.uid, "", "photo")
      } else {
        // The same tag goes to the request and to its finish callback, tying both to this
        // activity.
        val tag = activity.requestTag
        JsonEventRequest(tag, CoinSollatixEvent::class.java).apply {
          requestData.apply {
            setRequestUrl(ApiUrls.COIN_SOLLATIX_URL)
            addQueryData("to", user.uid)
            addQueryData("source", "")
          }
        }.apply {
          setRequestFinishHandler(CoinSollatixRequestCallback(tag, ""))
        }.enqueue()
        val params = Bundle().apply { putString("from", "photo") }
        val tracker = Analytics.getInstance().tracker
        // Logging happens only when a tracker exists, and the tracker is assumed to be an
        // EventLogger; flush runs either way.
        if (tracker != null) {
          (tracker as EventLogger).logEvent("greet", params)
        }
        Analytics.getInstance().flush()
      }
    }
  }
}

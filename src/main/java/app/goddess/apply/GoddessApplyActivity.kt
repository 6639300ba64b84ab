/*
 * Screen for applying to be a goddess. On create it wires three click handlers, binds
 * GoddessApplyEventHandler to the event bus and logs a page visit. Each start requests the
 * applicant conditions, tagged with lock so the handler accepts only replies to this screen's
 * requests. The handler then fills in the views and calls updateApplyButton, which maps the review
 * status to the button's image and whether it is enabled.
 */
package app.goddess.apply

import android.os.Bundle
import android.view.View
import app.base.sheet.ToolbarActivity
import app.context.CommonHelper
import app.font.ApiUrls
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.goddess.GoddessApplicantConditionsEvent
import com.obvovik.lanling.feature.goddess.activity.ApplySubmitClick
import com.obvovik.lanling.feature.goddess.activity.ApplyToBeGoddessClick
import com.obvovik.lanling.feature.goddess.activity.MediaSelectClick
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.goddess_apply_activity.*

/**
 * 申请女神的 Activity
 */
class GoddessApplyActivity : ToolbarActivity() {

  // This identity object serves as both container and request tag, and the handler matches replies
  // against it.
  internal val lock = Any()

  var photoUrl: String? = null

  var conditionsEvent: GoddessApplicantConditionsEvent? = null

  override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
    super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
    setLightStatusBar()

    setContentView(R.layout.goddess_apply_activity)
    initToolbar()

    title = getString(R.string.goddess_apply_title)

    ViewUtils.setOnClick(verify_status, View.OnClickListener(ApplyToBeGoddessClick(this)))
    ViewUtils.setOnClick(click_photo, View.OnClickListener(MediaSelectClick))
    ViewUtils.setOnClick(apply_button, View.OnClickListener(ApplySubmitClick(this)))

    AppEventBus.bindContainerAndHandler(this, GoddessApplyEventHandler(this))

    ViewUtils.send(ViewUtils.newVisitLogRequest("goddess_page_enter"))
  }

  override fun onStartSafelyAfterAppFinishInit(isFirstStart: Boolean) {
    super.onStartSafelyAfterAppFinishInit(isFirstStart)

    // Runs on every start, so the conditions are fetched again each time the screen returns to the
    // foreground.
    val request = CommonHelper.newJsonEventRequest (lock, "requestTag", lock, GoddessApplicantConditionsEvent::class.java)
    request.requestData.setRequestUrl(ApiUrls.GODDESS_APPLICANT_CONDITIONS_URL)
    request.enqueue()
  }

  fun updateApplyButton(status: String) {
    // Only "initialState" keeps the button tappable; "pass" and "reviewing" only show their status
    // images.
    apply_button.isEnabled = status == "initialState"

    val imageResource: Int
    when (status) {
      "pass" -> {
        imageResource = R.drawable.goddess_apply_button_pass
      }
      "reviewing" -> {
        imageResource = R.drawable.goddess_apply_button_reviewing
      }
      "initialState" -> {
        imageResource = R.drawable.goddess_apply_button_apply
      }
      else -> {
        imageResource = R.drawable.goddess_apply_button_not_pass
      }
    }
    apply_button.setImageResource(imageResource)
  }
}

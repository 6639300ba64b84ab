/*
 * Keeps the tab indicator image and the view pager page in step with the checked radio button in
 * the activity's tab group. Each change is first reported to ClickTracker. The checked id then
 * picks an indicator drawable and a page. The board tab goes to page 0, and the list and
 * earning-detail tabs use page indices read from the activity.
 */
package feature.inviteback

import android.widget.ImageView
import com.obvovik.lanling.feature.inviteback.InviteBackActivity
import android.widget.RadioGroup
import com.obvovik.base.view.ViewPagerCompat
import app.track.ClickTracker
import com.bellenor.coudui.R

class InviteTabListener(
    private val activity: InviteBackActivity
) : RadioGroup.OnCheckedChangeListener {
  override fun onCheckedChanged(radioGroup: RadioGroup, checkId: Int) {
    ClickTracker.track(radioGroup)
    // Tab ids and drawables come from the imported coudui R, while the indicator and pager ids use
    // the fully qualified lanling R.
    when (checkId) {
      R.id.invite_board_tab -> {
        activity.findViewById<ImageView>(com.obvovik.lanling.R.id.invite_tab_indicator)
            .setImageResource(R.drawable.invite_inviting_board_icon)
        activity.findViewById<ViewPagerCompat>(com.obvovik.lanling.R.id.view_pager).currentItem = 0
      }
      R.id.invite_list_tab -> {
        activity.findViewById<ImageView>(com.obvovik.lanling.R.id.invite_tab_indicator)
            .setImageResource(R.drawable.invite_invite_list_icon)
        // The list tab takes its page index from shareTab on the activity.
        activity.findViewById<ViewPagerCompat>(com.obvovik.lanling.R.id.view_pager).currentItem = activity.shareTab
      }
      R.id.invite_earning_detail_tab -> {
        activity.findViewById<ImageView>(com.obvovik.lanling.R.id.invite_tab_indicator)
            .setImageResource(R.drawable.invite_earnings_detail_icon)
        activity.findViewById<ViewPagerCompat>(com.obvovik.lanling.R.id.view_pager).currentItem = activity.inviteTab
      }
      else -> {
        activity.findViewById<ImageView>(com.obvovik.lanling.R.id.invite_tab_indicator)
            .setImageResource(R.drawable.invite_earnings_detail_icon)
        activity.findViewById<ViewPagerCompat>(com.obvovik.lanling.R.id.view_pager).currentItem = 0
      }
    }
  }
}

/*
 * Handles taps on mission rows. After tracking the click, it reads the MissionItem stored on the
 * tapped view and dispatches on its action string. A check-in action opens a bottom check-in
 * dialog built from the item's payload JSON. A calendar action asks to add a sign-in reminder and,
 * on confirmation, sends a request whose reply is posted as a SignInReminderEvent. A route action
 * opens the item's URL as a deep link, and any other action does nothing.
 */
package app.mission.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import app.analytics.Analytics
import app.core.ToastHelper
import app.deeplink.DeepLinkManager
import app.font.ApiUrls
import app.media.SignInRequester
import app.mission.model.MissionItem
import app.track.ClickTracker
import app.util.ViewUtils
import checkin.dialog.CheckInDialogFragment
import com.obvovik.base.app.App
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.mine.SignInReminderEvent
import com.obvovik.lanling.feature.checkin.datamodel.CheckInInfo
import com.obvovik.lanling.util.CalendarUtils
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import androidx.fragment.app.FragmentActivity

object ItemClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ClickTracker.trackClick(v)
        // Rows with no item data attached are ignored.
        val missionItem = ViewUtils.getItemData(v) as MissionItem? ?: return
        when (val action = missionItem.action) {
            "checkIn" -> {
                val activity = App.getInstance().topActivity as? FragmentActivity ?: return
                PriorityDialogFragmentDecorator(CheckInDialogFragment.newInstance(CheckInInfo(JsonData.create(missionItem.payload)),
                    "mission"), Gravity.BOTTOM, CheckInDialogFragment.TAG).show()
            }
            "checkInCalendar" -> {
                val activity = App.getInstance().topActivity ?: return
                CalendarUtils.openSignIn(activity, object : SignInRequester.Callback {
                    override fun onCancel() {
                        ToastHelper.getInstance().showToast("添加失败！", true)
                    }

                    override fun onConfirm() {
                        // A fresh tag is used for each request. The reply arrives as a
                        // SignInReminderEvent, which MissionEventHandler answers by reloading the
                        // list.
                        val requestTag = Any()
                        val request = JsonEventRequest(requestTag, SignInReminderEvent::class.java)
                        request.requestData.setRequestUrl(ApiUrls.SIGN_IN_REMINDER)
                        request.requestData.addQueryData("switchStatus", "open")
                        request.enqueue()
                    }
                })
            }
            "route" -> {
                val activity = App.getInstance().topActivity ?: return
                // The title is compared against the localized string, so only the
                // human-verification task gets the from=task query appended.
                val url = if (missionItem.title == activity.getString(R.string.verify_human_title)) {
                    missionItem.url + "?from=task"
                } else {
                    missionItem.url
                }
                // Opening the invite page logs an analytics event and flushes it at once, before
                // the deep link is opened.
                if (missionItem.url != null && missionItem.url.contains("invite/invitePage")) {
                    val bundle = Bundle()
                    bundle.putString("from", "task_invite")
                    Analytics.getInstance().tracker?.track("enter_invite_page_v2", bundle)
                    Analytics.getInstance().flush()
                }
                DeepLinkManager.getInstance().openUrl(activity, url)
            }
        }
    }
}

/*
 * Turns a label tap into an edit request and reloads the screen when the reply arrives. Each tap
 * sends only that one label, as either chosen or cancelled, which is why both id lists on the
 * activity are cleared first. A LabelsEvent tagged with the activity's loadTag makes the activity
 * reload its data.
 */
package app.profile.event

import android.text.TextUtils
import app.core.ToastHelper
import app.font.ApiUrls
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.label.LabelsEvent
import com.obvovik.lanling.event.user.label.UserLabelClickEvent
import com.obvovik.lanling.feature.profile.activity.UserLabelEditActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LabelEditHandler(private val activity: UserLabelEditActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserLabelClickEvent) {
        activity.chooseLabelIds.clear()
        activity.cancelLabelIds.clear()
        if (event.isSelect) {
            activity.chooseLabelIds.add(event.item.id)
        } else {
            activity.cancelLabelIds.add(event.item.id)
        }
        // Counts the labels already marked selected across all groups; a null adapter gives zero.
        var count = 0
        activity.labelAdapter?.items?.forEach { group ->
            group.personalityLabels.forEach { item ->
                if (item.isSelect) {
                    count++
                }
            }
        }
        // With 15 or more counted, a select tap only shows the toast and sends nothing. A deselect
        // tap is sent at any count.
        if (count >= 15 && event.isSelect) {
            ToastHelper.getInstance().showToast("最多可选15个标签！", true)
            return
        }
        JsonEventRequest(activity.loadTag, LabelsEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.EDIT_USER_LABELS)
            requestData.apply {
                addPostData("chooseLabelIds", TextUtils.join(",", activity.chooseLabelIds))
                addPostData("cancelLabelIds", TextUtils.join(",", activity.cancelLabelIds))
            }
        }.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LabelsEvent) {
        if (event.isFromThisRequestTag(activity.loadTag)) {
            activity.initData()
        }
    }
}

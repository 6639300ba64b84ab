/*
 * Runs on each Long tick and drives the room mission countdown. While time remains, it writes the
 * formatted remaining time followed by a fixed label into the name text. Once the countdown has
 * expired, it sends the mission request, hides the footer row and disposes the room's
 * subscriptions.
 */
package app.room.gift

import android.view.View
import app.context.CommonHelper
import app.font.ApiUrls
import app.util.ViewUtils
import app.permission.dialog.CollectionUtils
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.lanling.feature.room.controller.RoomViewController
import io.reactivex.functions.Consumer

class RoomMissionTimerObserver(private val controller: RoomViewController) : Consumer<Long> {

    override fun accept(it: Long) {
        // Once the countdown has run out, report the mission and hide its layout
        if (controller.countDown?.isExpired == true) {
            val event = CommonHelper.newJsonEventRequest(controller.requestTag, "requestTag", controller.requestTag, NoReceiverJsonEvent::class.java)
            event.requestData.requestUrl = ApiUrls.ROOM_MISSION_URL
            event.enqueue()
            controller.viewBinding.footerRow.visibility = View.GONE
            ViewUtils.disposeAll(controller.roomDisposable)
        } else {
            // If countDown is null, let yields null, and string concatenation writes the text
            // "null" in front of the label.
            controller.viewBinding.nameText.text = controller.countDown?.let { CollectionUtils.formatRemainTime(it.remainSeconds) } + "\u540e\u53ef\u9886\u53d6"
        }
    }
}

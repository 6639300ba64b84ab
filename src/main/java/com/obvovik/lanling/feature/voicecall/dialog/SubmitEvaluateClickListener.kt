/*
 * A submit-click handler for the evaluation dialog. It reads the dialog's selected reasons, its
 * star rating and the "user" and "from" arguments, then sends the evaluation request and records
 * an analytics event. Both actions sit inside one run block, so a missing user argument skips both
 * together. The request is built with the dialog's lock object. The channel id comes from the
 * dialog's call params and may be null.
 */
package com.obvovik.lanling.feature.voicecall.dialog

import app.net2.requestData
import android.text.TextUtils
import android.view.View
import android.widget.RatingBar
import app.ui.common.UserData
import app.font.ApiUrls
import voicecall.evaluate.VideoCallEvaluateDialogFragment
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.videocall.VideoCallEvaluateSubmitEvent

class SubmitEvaluateClickListener(
    private val dialog: VideoCallEvaluateDialogFragment
) : (View) -> Unit {

    override fun invoke(it: View) {
        // The run block gives return@run a target, so the handler can exit early without returning
        // from invoke.
        run {
            val callParams = dialog.callParams


            val reason = dialog.collectEvaluations()


            // If the user argument is missing or is not a User, nothing is sent or logged.
            val user = dialog.arguments?.getSerializable("user") as? User ?: return@run
            val from = dialog.arguments?.getString("from") ?: ""
            val ratingBar = dialog.requireView().findViewById<RatingBar>(R.id.rating_bar)
            // The rating is truncated to an integer, so 3.5 stars is sent as 3.
            val score = ratingBar.rating.toInt()
            JsonEventRequest(
                dialog.lock,
                VideoCallEvaluateSubmitEvent::class.java
            )
                .requestData {
                    setRequestUrl(ApiUrls.VIDEO_CALL_EVALUATE_URL)
                    // The reasons are joined with commas, so ["a", "b"] becomes "a,b".
                    addQueryData("reason", TextUtils.join(",", reason))
                    addQueryData("score", score)
                    addQueryData("channelId", callParams?.channelId)
                    addQueryData("fromUserId", UserData.getInstance().uid)
                    addQueryData("toUserId", user.uid)
                }
                .enqueue()
            val event = ViewUtils.newEvent("video_call_evaluation")
            ViewUtils.putParam(event, "score", score)
            // When the call params are null or have no scenario, the event falls back to
            // "videoCall".
            ViewUtils.putParam(event, "call_type", callParams?.getPayloadStringParams("scenario") ?: "videoCall")
            ViewUtils.putParam(event, "reason", reason.toString())
            ViewUtils.putParam(event, "from", from)
            ViewUtils.submit(event)
        }
    }
}

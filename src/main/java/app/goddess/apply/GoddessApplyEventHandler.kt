/*
 * Main-thread event handler for GoddessApplyActivity. Conditions and apply results are accepted
 * only when tagged with the activity's lock. A conditions result fills the verification and
 * video-call rows, and both kinds of result update the apply button. An image chosen in the
 * selector with source type 10 is turned into a file, compressed and handed to GoddessApplyOwner,
 * which uploads it; GoddessPhotoUploadCallback then stores the URL and shows the photo.
 */
package app.goddess.apply

import android.annotation.SuppressLint
import app.upload.MediaUploadParam
import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.goddess.GoddessApplicantConditionsEvent
import com.obvovik.lanling.event.goddess.GoddessApplyEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.util.upload.UploadCategory
import com.bellenor.coudui.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.goddess_apply_activity.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoddessApplyEventHandler(val activity: GoddessApplyActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessApplicantConditionsEvent) {
        if (event.isNotFromThisRequestTag(activity.lock)) return
        activity.conditionsEvent = event

        with(activity.verify_status) {
            // Verified users cannot tap the verify row again.
            isEnabled = !event.verified
            text = activity.getString(if (event.verified) {
                R.string.goddess_apply_verify_pass
            } else {
                R.string.goddess_apply_verify_not_pass
            })
        }
        activity.video_call_title.text = activity.getString(R.string.goddess_apply_condition_video_call_title, event.videoCallTaskNum.toString())
        with(activity.video_call_status) {
            text = activity.getString(R.string.goddess_apply_condition_video_call_status, event.videoCallNum.toString(), event.videoCallTaskNum.toString())
            // The row stays enabled while the count is below the target, e.g. 3 of 5 calls, and is
            // disabled at 5 of 5.
            isEnabled = event.videoCallNum < event.videoCallTaskNum
        }

        activity.updateApplyButton(event.reviewStatus)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessApplyEvent) {
        if (event.isNotFromThisRequestTag(activity.lock)) return

        activity.updateApplyButton(event.reviewStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    fun onEvent(event: MediaSelectorResultEvent) {
        val fromType = event.fromType
        // Results from other selector callers are ignored.
        if (fromType != 10) return
        if (event.mediaPathList.isEmpty()) return

        val type = event.type
        if (type == "image") {
            // Only the first selected image is used.
            val photoPath = event.imagePathList[0]
            ViewUtils.img2File(photoPath)
                .compose(ViewUtils::compressImage)
                .subscribe(GoddessApplyOwner(this), ErrorPrinter)
        }
    }

    class GoddessApplyOwner(val outer: GoddessApplyEventHandler) : Consumer<String> {
        @Throws(Exception::class)
        override fun accept(file: String) {
            val uploadParam = MediaUploadParam(file, UploadCategory.GODDESS, "IMAGE", "", 2)
            val callback = GoddessPhotoUploadCallback(this)
            // The callback holds this owner, which gives it a path back to the activity through
            // outer.
            uploadParam.upload(callback)
        }
    }
}

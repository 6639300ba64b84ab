/*
 * Drives the family profile edit screen from main-thread events. A picked image is compressed and
 * uploaded as the family icon, and FamilyProfileUploadCallback loads the returned URL into the
 * activity. Create and edit replies that match the activity's requestTag dismiss its progress
 * dialog. On success they close the screen, and a create also opens the new family first.
 * Announcement events from either flow relabel the submit button.
 */
package app.family.handler

import android.widget.Button
import app.upload.MediaUploadParam
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.FamilyCreateEvent
import com.obvovik.lanling.event.family.edit.FamilyCreateAnnouncementEvent
import com.obvovik.lanling.event.family.edit.FamilyEditAnnouncementEvent
import com.obvovik.lanling.event.family.edit.FamilyEditProfileEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.feature.family.activity.FamilyProfileEditActivity
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.util.upload.UploadCategory
import org.greenrobot.eventbus.Subscribe
import app.util.ViewUtils
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.functions.Consumer

/**
 * 家族信息编辑处理器
 */
class FamilyProfileEditEventHandler(val activity: FamilyProfileEditActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // Only selector results with fromType 12 are handled; every other result is left alone.
        if (event.fromType != 12) return
        // Only the first path of a non-empty image selection is used. Other media types and empty
        // selections do nothing.
        if (!event.isMediaEmpty && !event.imagePathList.isEmpty() && "image" == event.type) {
            val path = event.imagePathList[0]
            val disposable = ViewUtils.compressImage(path)
                .compose(ViewUtils::applySchedulers)
                .subscribe(Consumer<Any?> { compressed ->
                    MediaUploadParam(compressed as String,
                        UploadCategory.FAMILY_ICON, "IMAGE", "",
                        1)
                        .upload(FamilyProfileUploadCallback(this@FamilyProfileEditEventHandler))
                }, FamilyProfileEditErrorConsumer)
            // Passes the disposable to ViewUtils.bindLifecycle together with the activity, so its
            // lifetime is handled there and not in this handler.
            ViewUtils.bindLifecycle(disposable, activity)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyCreateEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        activity.dismissProgressDialog()
        // If the event is not failed but its result is false, the handler also just returns, and
        // the screen stays open.
        if (event.isFailed) return
        if (event.result) {
            val router = Router.getInstance()
            router.openFamily(event.chatId, event.familyId, "family_create")
            activity.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyEditProfileEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        activity.dismissProgressDialog()
        if (event.isFailed) return
        if (event.result) {
            activity.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyEditAnnouncementEvent) {
        val submitButton = activity.findViewById<Button>(R.id.submit_button)
        ViewUtils.setButtonLabel(submitButton, 21, event.announcement)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyCreateAnnouncementEvent) {
        val submitButton = activity.findViewById<Button>(R.id.submit_button)
        ViewUtils.setButtonLabel(submitButton, 21, event.announcement)
    }

    /**
     * Error path of the compression chain. It casts the item to Throwable and prints its stack
     * trace, so a failed compression uploads nothing and leaves the icon unchanged.
     */
    internal object FamilyProfileEditErrorConsumer : Consumer<Any?> {
        override fun accept(o: Any?) {
            (o as Throwable).printStackTrace()
        }
    }

}

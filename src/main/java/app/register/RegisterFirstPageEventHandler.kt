/*
 * Handles, on the main thread, the registration events of the second profile page, dropping tagged
 * replies whose tag is not the page's lock. A next-click from the first step is stored on the
 * page, starts a random avatar request for the chosen sex and toggles four demo images. A random
 * avatar or an uploaded selected image is drawn in the avatar view and attached to the next
 * button, and so is a returned address. A profile-save result re-enables that button, then either
 * logs an error or saves the profile, reports analytics and opens the main screen in a fresh task.
 */
package app.register

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.data.AppStateData
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.register.RandomAvatarEvent
import com.obvovik.lanling.event.register.RegisterFirstNextButtonClickEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.util.upload.UploadCategory
import app.util.ViewUtils
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.register.request.RandomProfileRequests
import app.upload.MediaUploadParam
import app.ui.common.UserData
import app.util.KvStore
import app.context.CommonHelper
import app.analytics.EventLogger
import app.analytics.Analytics
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterFirstPageEventHandler(val page: RegisterSecondFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RegisterFirstNextButtonClickEvent) {
        page.nextClickEvent = event
        // The request is tagged with page.lock; the RandomAvatarEvent handler below drops replies
        // with any other tag.
        RandomProfileRequests.requestRandomAvatar(page.lock, event.sex)
        // Example: "MAN" hides all four demo images, while "WOMAN" or any other value shows them;
        // the non-null casts throw if a view is missing.
        val visibility = if (event.sex == "MAN") View.GONE else View.VISIBLE
        (page.getViewById(R.id.avatar_demo_disable_1) as ImageView).visibility = visibility
        (page.getViewById(R.id.avatar_demo_disable_2) as ImageView).visibility = visibility
        (page.getViewById(R.id.avatar_demo_disable_3) as ImageView).visibility = visibility
        (page.getViewById(R.id.avatar_demo_disable_4) as ImageView).visibility = visibility
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // Only selector results with fromType 1 that are non-empty and of type "image" get
        // uploaded.
        if (event.fromType != 1) {
            return
        }

        if (event.isMediaEmpty || event.type != "image") {
            return
        }

        // Only the first selected path is uploaded; the disposable overwrites page.subscription,
        // and errors go to RegisterErrorLogConsumer.
        page.subscription = ViewUtils.observableOf(event.imagePathList[0])
                .compose { ViewUtils.applySchedulers(it) }
                .subscribe({ path ->
                    MediaUploadParam(path, UploadCategory.AVATAR, "IMAGE", "", 1)
                            .upload(AvatarPreviewUploadCallback(this))
                }, RegisterErrorLogConsumer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RandomAvatarEvent) {
        if (event.isNotFromThisRequestTag(page.lock)) {
            return
        }
        val imageRequest = DraweeImageRequest.Builder().apply {
            // This is the same 96-by-96, 8dp-corner request as the upload callbacks, with
            // emptyOnError also set.
            emptyOnError = true
            setSource(event.avatar)
            setWidth(96)
            setHeight(96)
            cornerRadius = ViewUtils.dp(8)
        }.build()
        AvatarBinder.bindAvatar(page.getViewById(R.id.avatar) as SimpleDraweeView?, imageRequest)
        // Unlike the first page's handler, this stores the URL in no page field and only attaches
        // it to the button.
        ViewUtils.attachData(page.getViewById(R.id.next) as Button?, 14, event.avatar)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        if (event.isNotFromThisRequestTag(page.lock)) {
            return
        }

        // The button is re-enabled on success and failure alike, before branching; the non-null
        // cast throws if the view is gone.
        val nextButton = page.getViewById(R.id.next) as Button
        nextButton.isEnabled = true
        if (event.isFailed) {
            val params = Bundle()
            // The failure's exception stack trace is sent as the error value of register_error.
            params.putString("error", Log.getStackTraceString(event.failData?.exception))
            (Analytics.getInstance().logger as EventLogger?)?.logEvent("register_error", params)
        } else {
            // The has-profile flag is stored per uid and both user models are refreshed, even when
            // hasSetProfile is false.
            KvStore.MmkvFactory.openSingleProcess(UserData.getInstance().uid).putBoolean("key_has_profile", event.hasSetProfile)
            UserExtra.getInstance().updateFromPush(event.jsonData)
            UserData.getInstance().updateUserFromJson(event.jsonData)
            if (event.hasSetProfile) {
                val entry = event.profile.user
                // Maps the profile sex to the label reported to analytics
                val sex = when (entry.sex) {
                    "WOMAN" -> "girl"
                    "MAN" -> "boy"
                    else -> ""
                }
                (Analytics.getInstance().logger as EventLogger).setUserProperty(sex)
                // Example: with no activity or no key_login_type extra, loginType is logged as an
                // empty string.
                val params = CommonHelper.bundleOf("loginType", page.activity?.intent?.getStringExtra("key_login_type").orEmpty())
                (Analytics.getInstance().logger as EventLogger?)?.logEvent("register_complete", params)

                Analytics.getInstance().flush()
                // Only this handler, not the first page's, calls syncOnResume.
                AppStateData.instance.syncOnResume()

                page.activity?.apply {
                    val intent = Router.getInstance().createMainIntent(this, 0).apply {
                        // NEW_TASK with CLEAR_TASK clears the existing task, so pressing back from
                        // the main screen does not return to registration.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    startActivity(intent)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressEvent) {
        if (event.isNotFromThisRequestTag(page.lock)) {
            return
        }
        // The AddressEvent object itself, not a string, is attached.
        ViewUtils.attachData(page.getViewById(R.id.next) as Button?, 18, event)
    }

    /**
     * Behaves like the top-level ErrorLogConsumer; a non-Throwable argument throws
     * ClassCastException.
     */
    object RegisterErrorLogConsumer : Consumer<Any?> {
        override fun accept(e: Any?) {
            (e as Throwable).printStackTrace()
        }
    }
}

/*
 * Handles, on the main thread, the registration events of the first profile page, skipping tagged
 * replies whose tag is not the page's lock. A random name fills the name field. A random avatar is
 * drawn, stored as the page's avatarUrl and attached to the next button, after which the button is
 * refreshed; a selected image goes to the page to load. A valid invite-code check submits the
 * registration with the trimmed code, and an invalid one shows a toast. A profile-save result
 * re-enables the button, then either logs an error or saves the profile, reports analytics with
 * device details and opens the main screen.
 */
package app.register

import android.view.View
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.emoji.widget.EmojiEditText
import app.analytics.EventLogger
import app.util.ViewUtils
import app.context.CommonHelper
import app.core.ToastHelper
import app.device.DeviceUtils
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.analytics.Analytics
import app.ui.common.UserData
import app.util.KvStore
import com.facebook.drawee.view.SimpleDraweeView
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.register.CheckInviteCodeEvent
import com.obvovik.lanling.event.register.RandomAvatarEvent
import com.obvovik.lanling.event.register.RandomNameEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterProfileEventHandler(private val page: RegisterFirstFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RandomNameEvent) {
        // Replies to other pages' random-name requests are skipped.
        if (event.isNotFromThisRequestTag(page.lock)) {
            return
        }
        (page.view?.findViewById<View>(R.id.name_edit_text) as EmojiEditText?)?.setText(event.name)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckInviteCodeEvent) {
        if (event.valid) {
            // This is a non-null cast, so with no root view or field it throws before submitting.
            val editText = page.view?.findViewById<View>(R.id.invite_code_edit_text) as EmojiEditText
            // Example: an invite field holding " AB12 " submits "AB12".
            val text = CommonHelper.getEmojiText(editText, "invite_code_edit_text").trim()
            page.submitRegister(text)
        } else {
            ToastHelper.getInstance()
                .showToast(ViewUtils.getString(com.bellenor.coudui.R.string.register_invalid_invite_code),
                    true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        if (event.fromType != 1) {
            return
        }
        if (event.isMediaEmpty || event.type != "image") {
            return
        }
        // Only the first path goes to the page's loadAvatar, and the !! throws if that path is
        // null.
        page.loadAvatar(event.imagePathList[0]!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RandomAvatarEvent) {
        if (event.isNotFromThisRequestTag(page.lock)) {
            return
        }
        val imageRequest = DraweeImageRequest.Builder().apply {
            emptyOnError = true
            setSource(event.avatar)
            setWidth(96)
            setHeight(96)
            cornerRadius = ViewUtils.dp(8)
        }.build()
        AvatarBinder.bindAvatar(page.view?.findViewById<View>(R.id.avatar) as SimpleDraweeView?, imageRequest)
        // Only avatarUrl is set here; unlike in AvatarUrlCallback, avatarUploaded is left
        // unchanged.
        page.avatarUrl = event.avatar
        ViewUtils.attachData(page.view?.findViewById<View>(R.id.next) as Button?, 14, event.avatar)
        // This is called after avatarUrl is set, so the refresh runs with the new value.
        page.updateNextButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        if (event.isNotFromThisRequestTag(page.lock)) {
            return
        }
        // The button is re-enabled on both outcomes before branching; the cast throws if the view
        // is gone.
        val nextButton = page.view?.findViewById<View>(R.id.next) as Button
        nextButton.isEnabled = true

        if (event.isFailed) {
            val params = Bundle()
            params.putString("error", Log.getStackTraceString(event.failData?.exception))
            (Analytics.getInstance().logger as EventLogger?)?.logEvent("register_error", params)
        } else {
            // The has-profile flag is stored per uid and both user models are refreshed, even when
            // hasSetProfile is false.
            KvStore.MmkvFactory.openSingleProcess(UserData.getInstance().uid).putBoolean("key_has_profile", event.hasSetProfile)
            UserExtra.getInstance().updateFromPush(event.jsonData)
            UserData.getInstance().updateUserFromJson(event.jsonData)
            if (event.hasSetProfile) {
                val user = event.profile.user
                // Maps the profile sex to the label reported to analytics
                val sex = when (user.sex) {
                    "WOMAN" -> "girl"
                    "MAN" -> "boy"
                    else -> ""
                }
                (Analytics.getInstance().logger as EventLogger).setUserProperty(sex)
                // Example: with no activity or no key_login_type extra, loginType is an empty
                // string.
                val params = CommonHelper.bundleOf("loginType", page.activity?.intent?.getStringExtra("key_login_type").orEmpty())
                // Emulator detection is guarded, so a failure only leaves isEmulator out, and the
                // event and navigation still happen.
                try {
                    params.putBoolean("isEmulator", DeviceUtils.isEmulator(ViewUtils.getAppContext()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The SmAntiFraud device id is added to the register_complete parameters.
                params.putString("deviceId", SmAntiFraud.getDeviceId())
                (Analytics.getInstance().logger as EventLogger?)?.logEvent("register_complete", params)
                // Analytics are flushed before the navigation below; unlike in the second page's
                // handler, syncOnResume is not called.
                Analytics.getInstance().flush()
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
        // The matched AddressEvent object itself is attached to the button.
        ViewUtils.attachData(page.view?.findViewById<View>(R.id.next) as Button?, 18, event)
    }
}

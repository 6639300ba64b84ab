/*
 * Base class for the guard detail dialogs. It builds image-load parameters for the guardee avatar,
 * the guarder avatar and the level icon, and owns the request tag that its requests and event
 * filters share. Subclasses supply guardType and must call bindEventHandlers, or no events reach
 * them. The handlers close the dialog after a matching gift send or a successful give-up, and
 * forward privacy changes. onViewDestroyed runs after the base class has destroyed the view.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.image.DraweeImageRequest as ImageLoadParam
import app.image.UserAvatarRequest
import app.util.getResColor
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.lanling.event.gift.GiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.guard.GiveUpGuardEvent
import com.obvovik.lanling.event.privacy.UsetPrivacySettingEvent
import com.bellenor.coudui.R
import app.display.DensityUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("UNUSED_PARAMETER")
abstract class AbstractGuardDetailDialogFragment : BaseDialogFragment() {

    /**
     * Only GUARDEE_ISSELF dialogs receive onPrivacySettingChanged callbacks.
     */
    abstract val guardType: Type

    enum class Type(val type: String) {
        GUARDEE_ISSELF("guardee_isSelf"),
        GUARDER_ISSELF("guarder_isSelf"),
        GUARDER_ISNOBODY("guarder_isNobody"),
        SOMETHING_ELSE("something_else")
    }

    /**
     * A new object is made for each dialog instance, and the event handlers below drop events
     * whose tag is not this one.
     */
    val requestTag: Any = Any()

    override fun onViewDestroyed() {

    }

    fun buildGuardeeAvatarParam(guardee: User): UserAvatarRequest {
        val builder = UserAvatarRequest.Builder()
        builder.useDefaultIcon = false
        // The guardee is drawn as a 40-size circle with a 1dp border, converted to pixels, and no
        // fallback default icon.
        builder.setUserCircle(guardee, 40)
        builder.borderWidth = DensityUtils.dpToPx(1)
        builder.borderColor = getResColor(R.color.user_info_avatar_border)
        return builder.build()
    }

    fun buildGuarderAvatarParam(guardee: User, guarder: User): ImageLoadParam {
        // When the guarder is nobody, a 64 by 64 circular placeholder is used, and which drawable
        // depends on whether the guardee is the current user. Otherwise the guarder's own avatar
        // is loaded as a 64 circle.
        val guarderParam = if (guarder.isNobody()) {
            ImageLoadParam.newBuilder().apply {
                setResourceId(if (guardee.isSelf) R.drawable.user_guard_me_default_icon else R.drawable.user_guard_other_default_icon)
                setWidth(64)
                setHeight(64)
                circle = true
            }.build()
        } else {
            UserAvatarRequest.Builder().apply {
                setUserCircle(guarder, 64)
            }.build()
        }
        return guarderParam
    }

    fun buildLevelIconParam(levelIcon: String): ImageLoadParam {
        // An empty icon URL falls back to a bundled placeholder; both branches use the same 100 by
        // 30 size.
        val levelIconParam = if (levelIcon.isEmpty()) {
            val resId = R.drawable.user_guard_level_place_holder_icon
            ImageLoadParam.newBuilder().apply {
                setResourceId(resId)
                setWidth(100)
                setHeight(30)
            }.build()
        } else {
            ImageLoadParam.newBuilder().apply {
                setSource(levelIcon)
                setWidth(100)
                setHeight(30)
            }.build()
        }
        return levelIconParam
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    open fun onPrivacySettingChanged(event: UsetPrivacySettingEvent) {}

    open fun bindEventHandlers() {
        AppEventBus.bindContainerAndHandler(
            this, object : SimpleEventHandler() {

                @Subscribe(threadMode = ThreadMode.MAIN)
                @Suppress("unused")
                fun onEvent(event: GiveGiftAndSendMessageEvent) {
                    // Only gift events whose from equals this dialog's "from" argument close it; a
                    // missing argument compares as the empty string.
                    if (event.from != (arguments?.getString("from") ?: "")) return

                    // The added and not-detached check keeps a late event from dismissing a dialog
                    // that is no longer attached.
                    if (isAdded && !isDetached)
                        notifyDismiss()
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                @Suppress("unused")
                fun onEvent(event: GiveUpGuardEvent) {
                    if (event.isNotFromThisRequestTag(requestTag)) return

                    // The dialog closes only when the give-up succeeded; a false result leaves it
                    // open.
                    if (isAdded && !isDetached && event.result) {
                        notifyDismiss()
                    }
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                @Suppress("unused")
                fun onEvent(event: UsetPrivacySettingEvent) {
                    if (event.isNotFromThisRequestTag(requestTag)) return
                    // Privacy changes are forwarded only when the guardee is the current user.
                    if (isAdded && !isDetached && guardType == Type.GUARDEE_ISSELF)
                        onPrivacySettingChanged(event)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subclass hook runs after super, so the view is already destroyed when
        // onViewDestroyed is called.
        onViewDestroyed()
    }
}

/*
 * Fresco avatar view that opens a user's profile when tapped and redraws itself when that user's
 * avatar changes. The companion's bindAvatar installs one shared throttled click listener and
 * stores the source name, a tag and a join-voice flag as view tags. On a click, the listener reads
 * the user from tag 11 and routes to the profile. While the view is attached it is registered on
 * AppEventBus. A UserAvatarUpdateEvent for the held user rebuilds the avatar request and posts the
 * binding to the view's queue.
 */
package com.obvovik.lanling.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.UserAvatarUpdateEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

import org.greenrobot.eventbus.Subscribe

import app.image.AvatarBinder
import app.image.UserAvatarRequest
import app.context.CommonHelper
import app.ui.click.ThrottledClickListener
import app.display.DensityUtils
import app.util.ViewUtils

class UserAvatarDraweeView : SimpleDraweeView {
    /**
     * Chooses which request onEvent binds: the bordered, selected style when true, the plain
     * square style when false.
     */
    var avatarSelected = false

    /**
     * Per-view page name, set by bindAvatar; a click uses it before the shared fromPage.
     */
    private var avatarFromPage: String = "default"

    constructor(context: Context?, hierarchy: GenericDraweeHierarchy?) : super(context, hierarchy)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    companion object {

        // View tag keys: 11 user, 13 source name, 25 tag, 26 join-voice flag
        private val clickListener = object : ThrottledClickListener() {
            // Returns early when no top activity can be found for the clicked view.
            override fun onAcceptedClick(v: View) {
                val activity = CommonHelper.getTopActivityForView(
                    v,
                    "v",
                    "App.getInstance()"
                ) ?: return
                val currentUser = ViewUtils.getTag(v, 11) as User?
                val tag = ViewUtils.getTag(v, 25) as String? ?: ""
                val chatShowJoinVoice = ViewUtils.getTag(v, 26) as Boolean? ?: false
                // Only a non-null user who is not isNobody opens a profile; anything else makes
                // the click do nothing.
                currentUser?.takeIf {
                    !it.isNobody
                }?.let {
                    Router.instance.openUserProfile(
                        activity,
                        it,
                        from = (v as? UserAvatarDraweeView)?.avatarFromPage ?: fromPage
                    )
                }
            }
        }

        // Shared by every avatar and overwritten by each bindAvatar call, so it holds the page of
        // the last view bound. A click uses it only when the clicked view is not a
        // UserAvatarDraweeView.
        private var fromPage: String = "default"

        // Does not store the user. The click handler and onEvent read tag 11, which must be set
        // separately. A null join-voice flag is stored as null and read back as false.
        fun bindAvatar(
            view: UserAvatarDraweeView,
            sourceName: String? = null,
            from: String = "default",
            tag: String? = "",
            chatShowJoinVoiceEffect: Boolean? = false
        ) {
            view.setOnClickListener(clickListener)
            fromPage = from
            view.avatarFromPage = from
            ViewUtils.setTag(view, 13, sourceName)
            ViewUtils.setTag(view, 25, tag)
            ViewUtils.setTag(view, 26, chatShowJoinVoiceEffect)
        }
    }

    /**
     * onAttach and onDetach pair registration with unregistration, so the bus does not keep
     * delivering events to a detached view.
     */
    override fun onAttach() {
        super.onAttach()

        AppEventBus.getInstance().register(this)
    }

    override fun onDetach() {
        super.onDetach()

        AppEventBus.getInstance().unregister(this)
    }

    @Subscribe
    fun onEvent(event: UserAvatarUpdateEvent) {
        // Matches by User equality, so only views holding the updated user rebind.
        val holdUser = ViewUtils.getTag(this, 11) as User?
        if (holdUser != null && holdUser == event.user) {
            val normalRequest = UserAvatarRequest.Builder().apply {
                setUserSquare(event.user, 0)
            }.build()
            val selectRequest = UserAvatarRequest.Builder().apply {
                useDefaultBorder = false
                useDefaultStyle = false
                setUserSquare(event.user, 80)
                // The width is (1/density + 0.5), truncated to an int and then passed to dpToPx.
                // For example, density 2 gives 1.0, which becomes 1 and then dpToPx(1).
                borderWidth = DensityUtils.dpToPx((1.0f / DensityUtils.density + 0.5f).toInt())
                borderColor = ViewUtils.getColor(R.color.user_info_avatar_border)
            }.build()
            // Both requests are built beforehand. The choice between them reads avatarSelected
            // when the posted runnable runs, on the view's UI queue.
            post {
                AvatarBinder.bindAvatar(this, if (avatarSelected) selectRequest else normalRequest)
            }
        }
    }
}

/*
 * Shows a user's remark in an emoji-capable text view and keeps it current while the view is on
 * screen. Every constructor installs a 10-character length filter. setUser writes the remark and
 * stores the user's uid as a tag. While attached, the view listens on the app event bus and
 * rewrites its text when an update arrives for that stored uid.
 */
package com.obvovik.lanling.view.text

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import androidx.emoji.widget.EmojiTextView
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.UserNameUpdateEvent
import com.obvovik.base.model.User
import org.greenrobot.eventbus.Subscribe

class UserNameTextView : EmojiTextView {
    constructor(context: Context) : super(context) {
        setMaxNameLength()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setMaxNameLength()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setMaxNameLength()
    }

    private fun setMaxNameLength() {
        // TextView also runs its filters on text passed to setText, so a 14-character remark is
        // cut to its first 10 characters.
        filters = arrayOf(InputFilter.LengthFilter(10))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach limits bus delivery to the time the
        // view is in a window.
        AppEventBus.getInstance().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppEventBus.getInstance().unregister(this)
    }

    @Subscribe
    fun onEvent(event: UserNameUpdateEvent) {
        // the uid of the shown user is kept on the view under key 12
        val uid = ViewUtils.getTag(this, 12) as String?
        if (TextUtils.equals(uid, event.user.uid)) {
            // post queues the change on the view's message queue, so the text is set there
            // whatever thread posted the event.
            post { text = event.user.remark }
        }
    }

    fun setUser(user: User) {
        text = user.remark
        // The uid must be stored here for onEvent to match later updates to this view.
        ViewUtils.setTag(this, 12, user.uid)
    }
}

package common.view.extensions

import android.view.View
import app.util.ViewUtils
import com.bellenor.coudui.R
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.model.User
import com.obvovik.lanling.view.UserAvatarDraweeView

/**
 * Shows the default avatar with no user behind it; a tap runs [onClick] instead of opening a
 * profile.
 */
fun SimpleDraweeView.setEmptyAvatar(onClick: () -> Unit) {
    setActualImageResource(R.drawable.user_default_icon)
    ViewUtils.setTag(this, 11, null)
    setOnClickListener { onClick() }
}

/** Ties the avatar to [user], so a tap opens that user's profile. */
fun UserAvatarDraweeView.setAvatar(user: User?) {
    ViewUtils.setTag(this, 11, user)
    UserAvatarDraweeView.bindAvatar(this)
}

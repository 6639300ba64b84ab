package app.image

import app.util.dpToPx
import com.obvovik.base.model.User
import com.bellenor.coudui.R

/**
 * Request tied to a user; the builder refuses to build without one.
 */
class UserAvatarRequest private constructor(builder: Builder) : DraweeImageRequest(builder) {
    val user = builder.user

    class Builder : DraweeImageRequest.Builder() {
        var user: User? = null
        var useDefaultIcon = true

        fun setUserCircle(user: User?, size: Int): Builder {
            this.user = user
            // useDefaultIcon must be set before these setters, because it is read here at call
            // time.
            if (useDefaultIcon) {
                fadeDuration = R.drawable.user_default_icon
            } else {
                errorImage = true
            }
            width(size)
            height(size)
            asCircle = true
            source(user?.avatar)
            return this
        }

        /**
         * Sets only the width and forces a 4dp corner radius, overriding any earlier value.
         */
        fun setUserSquare(user: User?, size: Int): Builder {
            this.user = user
            if (useDefaultIcon) {
                fadeDuration = R.drawable.user_default_icon
            } else {
                errorImage = true
            }
            width(size)
            cornerRadius = 4.dpToPx().toFloat()
            source(user?.avatar)
            return this
        }

        fun setUserWithSizes(user: User, width: Int, height: Int): Builder {
            this.user = user
            width(width)
            height(height)
            source(user.avatar)
            return this
        }

        override fun build(): UserAvatarRequest {
            // Throws IllegalStateException when no setter has given a user.
            check(user != null) { "user required" }
            buildRequest()
            return UserAvatarRequest(this)
        }
    }
}

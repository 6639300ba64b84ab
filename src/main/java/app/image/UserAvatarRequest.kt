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
        /**
         * Whether the avatar may take a default border. Avatars here have none by default (a
         * border is only drawn when a caller sets borderWidth/borderColor), so this only records
         * the caller's wish.
         */
        var useDefaultBorder = true
        /** When true setUserSquare applies the 4dp corner radius; false keeps the caller's radius. */
        var useDefaultStyle = true

        fun setUserCircle(user: User?, size: Int): Builder {
            this.user = user
            // useDefaultIcon must be set before these setters, because it is read here at call
            // time.
            if (useDefaultIcon) {
                fadeDuration = R.drawable.user_default_icon
            } else {
                emptyOnError = true
            }
            setWidth(size)
            setHeight(size)
            circle = true
            setSource(user?.avatar)
            return this
        }

        /**
         * Sets only the width and, unless useDefaultStyle is off, forces a 4dp corner radius,
         * overriding any earlier value.
         */
        fun setUserSquare(user: User?, size: Int): Builder {
            this.user = user
            if (useDefaultIcon) {
                fadeDuration = R.drawable.user_default_icon
            } else {
                emptyOnError = true
            }
            setWidth(size)
            if (useDefaultStyle) {
                cornerRadius = 4.dpToPx().toFloat()
            }
            setSource(user?.avatar)
            return this
        }

        fun setUserWithSizes(user: User, width: Int, height: Int): Builder {
            this.user = user
            setWidth(width)
            setHeight(height)
            setSource(user.avatar)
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

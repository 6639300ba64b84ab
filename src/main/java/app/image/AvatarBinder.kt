/*
 * Binds image requests to Fresco drawee views, and most public methods forward to one of two
 * workers. bindAvatar(view, request) applies a DraweeImageRequest, styles the view hierarchy and
 * stores the request's URI under tag key 10 and its user under key 11. bindWithDefaults builds a
 * UserAvatarRequest from a User and display options, then hands it to that same method. The URI
 * stored by one call is compared on the next, so a repeat request for the same URI skips
 * restyling.
 */
package app.image

import app.util.dpToPx
import app.util.drawableOf
import app.util.getTagValue
import app.util.setTagValue
import app.util.toColor
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.model.User
import com.obvovik.lanling.view.UserAvatarDraweeView

object AvatarBinder {
    /** The object itself, for callers that write `AvatarBinder.instance` (Kotlin and Java). */
    @JvmField
    val instance: AvatarBinder = this

    /** The object itself, for callers that write `AvatarBinder.getInstance()`. */
    @JvmStatic
    fun getInstance(): AvatarBinder = this

    /**
     * Returns true only after a full rebind. It returns false for a null view, for a null request
     * (which also clears the controller) and for a repeat URI. Example: a first call for URI A
     * styles the view and stores A under key 10; a second call for A applies the request again but
     * skips every hierarchy and tag step below.
     */
    fun bindAvatar(avatarView: SimpleDraweeView?, request: DraweeImageRequest?): Boolean {
        if (avatarView == null) return false
        if (request == null) {
            avatarView.controller = null
            return false
        }

        // The repeat check needs an existing controller, so a view whose controller is null is
        // always fully rebound, even when key 10 still holds the same URI.
        avatarView.controller?.let {
            val oldUri = avatarView.getTagValue(10) as String?
            if (oldUri == request.uri.toString()) {
                request.applyTo(avatarView)
                return false
            }
        }
        request.applyTo(avatarView)
        // Non-positive values skip these calls, so the view keeps the placeholder, failure and
        // background it already had.
        if (request.width > 0) {
            avatarView.hierarchy?.setPlaceholderImage(request.width)
        }
        if (request.height > 0) {
            avatarView.hierarchy?.setFailureImage(request.height)
        }
        if (request.priority > 0) {
            avatarView.hierarchy?.setBackgroundImage(drawableOf(request.priority))
        }
        // Unlike the fields above, the overlay is always set, so a non-positive fadeDuration
        // clears any overlay left by an earlier request. UserAvatarRequest.Builder stores the
        // default user icon resource in this field.
        avatarView.hierarchy?.setOverlayImage(
            if (request.fadeDuration <= 0) null else drawableOf(request.fadeDuration)
        )
        avatarView.hierarchy?.roundingParams = request.roundingParams
        if (request.padding > 0) {
            avatarView.setPadding(request.padding, request.padding, request.padding, request.padding)
        }

        // Written only after a full bind, so the next call compares against this URI.
        avatarView.setTagValue(10, request.uri.toString())
        if (avatarView is UserAvatarDraweeView) {
            // Only UserAvatarDraweeView gets key 11, and a request that is not a UserAvatarRequest
            // resets it to null.
            avatarView.setTagValue(11, if (request is UserAvatarRequest) request.user else null)
        }
        return true
    }

    /** Loads a request into a drawee view, as `AvatarBinder.ImageLoader.load(view, request)`. */
    object ImageLoader {
        @JvmStatic
        fun load(view: SimpleDraweeView?, request: DraweeImageRequest?): Boolean = bindAvatar(view, request)
    }

    /**
     * The user's avatar at the size (dp): the parameters of [bindWithDefaults], in its order, plus
     * the names callers also use for them (showBorder, isCircle, roundAsCircle).
     */
    fun bindAvatar(
        avatarView: SimpleDraweeView?,
        user: User?,
        avatarSize: Int,
        fadeEnabled: Int = -1,
        circle: Boolean = false,
        borderWidth: Int = 0,
        borderColor: Int = -1,
        useDefaultIcon: Boolean = true,
        sizeBasedOnScreenWidth: Boolean = false,
        cornerRadius: Float = 4.dpToPx().toFloat(),
        fadeDuration: Int = -1,
        showBorder: Boolean = true,
        isCircle: Boolean = false,
        roundAsCircle: Boolean = false
    ) = bindWithDefaults(
        avatarView, user, avatarSize, fadeEnabled, circle || isCircle || roundAsCircle,
        if (showBorder) borderWidth else 0, if (showBorder) borderColor else -1, useDefaultIcon,
        sizeBasedOnScreenWidth, cornerRadius, fadeDuration
    )

    /** Same as [bindAvatar]: a request into a drawee view. */
    fun loadImage(avatarView: SimpleDraweeView?, request: DraweeImageRequest?): Boolean = bindAvatar(avatarView, request)

    fun bindImage(avatarView: SimpleDraweeView?, request: DraweeImageRequest?): Boolean = bindAvatar(avatarView, request)

    fun load(avatarView: SimpleDraweeView?, request: DraweeImageRequest?): Boolean = bindAvatar(avatarView, request)

    /** The user's square avatar at the size (dp). */
    fun bindFromUser(avatarView: SimpleDraweeView?, user: User?, avatarSize: Int) = bindWithDefaults(avatarView, user, avatarSize)

    /** Same as bindAvatar(view, user, size, ...). */
    fun loadAvatar(
        avatarView: SimpleDraweeView?,
        user: User?,
        avatarSize: Int,
        circle: Boolean = false,
        borderWidth: Int = 0,
        borderColor: Int = -1,
        showBorder: Boolean = true,
        cornerRadius: Float = 4.dpToPx().toFloat(),
        defaultLoading: Boolean = true
    ) = bindAvatar(avatarView, user, avatarSize, circle = circle, borderWidth = borderWidth, borderColor = borderColor,
        showBorder = showBorder, cornerRadius = cornerRadius, useDefaultIcon = defaultLoading)

    /** Same as [bindAvatar]. */
    fun bind(avatarView: SimpleDraweeView?, request: DraweeImageRequest?): Boolean = bindAvatar(avatarView, request)

    /** The user's avatar at the size (dp), square unless circle (or asCircle) is set. */
    fun bind(avatarView: SimpleDraweeView?, user: User?, avatarSize: Int, circle: Boolean = false, asCircle: Boolean = false) =
        bindWithDefaults(avatarView, user, avatarSize, circle = circle || asCircle)

    @JvmOverloads
    fun bindWithDefaults(
        avatarView: SimpleDraweeView?,
        user: User?,
        avatarSize: Int,
        fadeEnabled: Int = -1,
        circle: Boolean = false,
        borderWidth: Int = 0,
        borderColor: Int = -1,
        useDefaultIcon: Boolean = true,
        sizeBasedOnScreenWidth: Boolean = false,
        cornerRadius: Float = 4.dpToPx().toFloat(),
        fadeDuration: Int = -1
    ) {
        avatarView?.setTagValue(11, user)
        // useDefaultIcon is assigned first because setUserCircle and setUserSquare read it to
        // choose between the default icon and emptyOnError. A null user fails the check in build()
        // with IllegalStateException after key 11 was already set above, so nothing reaches
        // bindAvatar.
        val builder = UserAvatarRequest.Builder().apply {
            this.useDefaultIcon = useDefaultIcon
            // Circle sets both width and height to avatarSize; square sets only the width and may
            // force a 4dp radius.
            if (circle) setUserCircle(user, avatarSize) else setUserSquare(user, avatarSize)
            // A border is applied only for a positive borderColor, so the default -1 draws none;
            // borderWidth is given in dp and converted here.
            if (borderColor > 0) {
                this.borderColor = borderColor.toColor()
                this.borderWidth = borderWidth.dpToPx().toInt()
            }
            // This flag attaches a box-blur postprocessor as the builder's cacheStrategy.
            if (sizeBasedOnScreenWidth) {
                cacheStrategy = com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(6, 12)
            }
            this.fadeEnabled = fadeEnabled
            this.fadeDuration = fadeDuration
            // Assigned after setUserSquare, so the caller's cornerRadius replaces the 4dp that
            // method may have set; with the default argument both are 4dp.
            this.cornerRadius = cornerRadius
        }
        builder.build()
        bindAvatar(avatarView, builder.build())
    }
}

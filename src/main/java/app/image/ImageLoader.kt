package app.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.model.User

/**
 * Loads images into plain ImageViews for the media picker (PicassoImageLoader implements it).
 * The companion loads Fresco requests into drawee views, through AvatarBinder.
 */
interface ImageLoader {
    fun loadPlaceholder(context: Context, size: Int, placeholder: Drawable?, view: ImageView, image: Uri)

    fun loadWithPlaceholder(context: Context, size: Int, placeholder: Drawable?, view: ImageView, image: Uri)

    fun loadWithResize(context: Context, width: Int, height: Int, view: ImageView, image: Uri)

    fun loadResized(context: Context, width: Int, height: Int, view: ImageView, image: Uri)

    companion object {
        @JvmStatic
        fun load(view: SimpleDraweeView?, request: DraweeImageRequest?): Boolean = AvatarBinder.bindAvatar(view, request)

        /** The user's round avatar at the size (dp). */
        @JvmStatic
        fun loadUserAvatar(view: SimpleDraweeView?, user: User?, size: Int) =
            AvatarBinder.bindWithDefaults(view, user, size, circle = true)
    }
}

/*
 * Shows one album photo as a page as wide as the screen. onCreateView returns a StatusLayout fixed
 * to the item size. Once the app has finished initialising, the later hook swaps in the album
 * layout and builds a Drawee request from the "url" argument, sized to that page. It binds the
 * request to the album view and stores the url and the url list as tags on that view for later
 * readers.
 */
package app.user.profile.album

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.view.StatusLayout
import com.bellenor.coudui.R
import app.base.sheet.BaseFragment
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.util.ViewUtils
import app.display.DensityUtils

class AlbumFragment : BaseFragment() {
    private val itemWidth = DensityUtils.screenWidth
    /**
     * Height is the width divided by 1.125, so a screen 1080 px wide gives 960 px.
     */
    private val itemHeight = (itemWidth / 1.125f).toInt()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val statusLayout = StatusLayout(ViewUtils.getAppContext())
        statusLayout.layoutParams = ViewGroup.LayoutParams(itemWidth, itemHeight)
        return statusLayout
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        (view as? StatusLayout)?.showContent(LayoutInflater.from(context), R.layout.view_album, 0)

        // The album layout is already shown at this point, so without arguments the page keeps its
        // layout but no image is bound.
        val arguments = arguments ?: return

        val url = arguments.getString("url")
        val urlList = arguments.getStringArrayList("key_photo_image_url_list")
        val request = DraweeImageRequest.Builder()
            .setSource(url)
            .setEmptyOnError(true)
            .setWidth(itemWidth)
            .setHeight(itemHeight)
            .apply { fadeEnabled = R.drawable.user_profile_album_overlay_icon } // the overlay slot
            .setBitmapConfig(Bitmap.Config.ARGB_8888)
            .build()
        val albumView = view.findViewById<SimpleDraweeView>(com.obvovik.lanling.R.id.album_view)
        AvatarBinder.bindAvatar(albumView, request)
        // 14 and 15 are the tag keys of the single url and of the url list
        ViewUtils.setTag(albumView, 14, url)
        ViewUtils.setTag(albumView, 15, urlList)

    }
}

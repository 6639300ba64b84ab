/*
 * One image cell in a feed's image grid. It carries the image and optional video URLs, the full
 * image list and its indices. The thumbnail width is the screen width minus 32 dp, and the height
 * is derived from the image's ratio. A non-empty videoUrl switches the row to the video view type.
 */
package app.moment.card.item

import app.image.DraweeImageRequest as ImageLoadParam
import app.image2.ImageSpec
import app.display.DensityUtils
import base.ui.list.ViewItem
import com.bellenor.coudui.R
import app.util.ViewUtils

class FeedImageItem(
    val imageUrl: String,
    val feedId: String,
    val videoUrl: String,
    val videoImage: String,
    val imageUrlList: ArrayList<String>,
    val index: Int,
    val position: Int
) : ViewItem {

    /**
     * Every item shares one width taken from the companion object.
     */
    val thumbSize = imageSize

    private val ratio = ImageSpec(imageUrl).ratio
    /**
     * Height is width divided by ratio, with ratios above 4 capped at 4. At width 1000, ratio 2
     * gives 500, and ratio 5 gives 250 rather than 200.
     */
    val thumbHeight = if (ratio > 4) {
        (thumbSize / 4f).toInt()
    } else (thumbSize / ratio).toInt()

    val imageParam: ImageLoadParam = ImageLoadParam.newBuilder().apply {

        height = thumbHeight
        width = thumbSize

        setSource(imageUrl)
        setCornerRadius(8f)

        fadeDuration = R.drawable.icon_normal_empty
    }.build()

    override fun getViewType(): Int {
        // Type 1 for video cells, and type 0 when videoUrl is empty.
        return if (videoUrl.isNullOrEmpty()) 0 else 1
    }

    companion object {
        /**
         * Computed once when the companion is first used, so later changes in screen width are not
         * picked up.
         */
        private val imageSize = DensityUtils.screenWidth - ViewUtils.dpToPx(32).toInt()
    }
}

package app.launch.promotion

import app.image.DraweeImageRequest as ImageLoadParam
import app.image2.ImageUrlBuilder
import com.facebook.imagepipeline.core.ImagePipelineFactory
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import app.display.DensityUtils

class PromotingImageModel constructor(jsonData: JsonData) {

    val image = jsonData.optString("image")
    val url = jsonData.optString("url")
    /**
     * Depends on the companion width; as a companion value it is set before any instance is built.
     */
    val remoteImageUrl = ImageUrlBuilder.getInstance().getScaledUrl(image, imageWidth)
    val startTime = jsonData.optLong("startTime")
    val endTime = jsonData.optLong("endTime")
    val delay = jsonData.optInt("delay")
    val interval = jsonData.optLong("interval")
    val traceKey = jsonData.optString("traceKey")
    /**
     * Last show time comes from local storage, not the JSON, so the interval counts from this
     * device's last showing.
     */
    val showTime = ViewUtils.getPreferences().getLong("key_promoting_image_show_time", 0)
    val imageLoadParam = ImageLoadParam.newBuilder()
            .setSource(remoteImageUrl)
            .setWidth(DensityUtils.screenWidth)
            .setHeight(imageHeight)
            .build()

    init {
        // Prefetch the image into the bitmap cache
        ImagePipelineFactory.getInstance().imagePipeline.prefetchToBitmapCache(imageLoadParam.imageRequest, null)
    }

    override fun toString(): String {
        return "PromotingImageModel{image='$image', url='$url', startTime=$startTime, endTime=$endTime, delay=$delay, interval=$interval, traceKey='$traceKey', showTime=$showTime}"
    }

    companion object {
        val imageWidth = DensityUtils.screenWidth
        /**
         * The image height is the full value less 88 units, via the same helper.
         */
        val imageHeight = DensityUtils.screenHeight - DensityUtils.dp2px(88f)
    }

}

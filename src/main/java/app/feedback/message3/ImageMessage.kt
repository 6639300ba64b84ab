/*
 * Received image message with view type 3, whose content is the image URL; the URL is sized by
 * ImageSizeCalculator and loaded with corner radius 8.
 */
package app.feedback.message3

import app.image.DraweeImageRequest
import app.image2.ImageSpec
import `in`.srain.cube.request.JsonData

class ImageMessage(jsonData: JsonData) : ChatMessage(jsonData) {

    val imageUrl: String = content
    /**
     * Property initializers run top to bottom, so the two sizes must stay below imageInfo and
     * loadParam below both sizes, or they would read unset values.
     */
    val imageInfo = ImageSpec(imageUrl)
    val imageWidth = ImageSizeCalculator.widthForRatio(imageInfo)
    val imageHeight = ImageSizeCalculator.heightForRatio(imageInfo)
    val loadParam = DraweeImageRequest
            .Builder()
            .apply {
                width = imageWidth
                height = imageHeight
                setCornerRadius(8F)
                setSource(imageUrl)
            }
            .build()

    override fun getViewType(): Int {
        return 3
    }
}

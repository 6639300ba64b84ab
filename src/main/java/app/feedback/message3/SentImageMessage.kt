package app.feedback.message3

import app.image.DraweeImageRequest
import app.image2.ImageSpec
import `in`.srain.cube.request.JsonData

/**
 * Image sent by the user, view type 4; sized and loaded just as a received image message is.
 */
class SentImageMessage(jsonData: JsonData) : ChatMessage(jsonData) {

    val imageUrl: String = content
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
        return 4
    }

}

package app.chat.message.model

import android.text.TextUtils
import app.support.common.util.AppContext
import app.buffer.AppMessage
import app.chat.message.item.ImageBubbleSizes
import app.image2.ImageSpec

/**
 * Received video message, type 1012. The bubble size comes from the first-picture name via ImageSpec.
 */
class ReceivedVideoMessage(message: AppMessage) : AttrsMessage(message) {
    var firstPicture: String?
    val fileSize: Int
    val localPath: String
    val width: Int
    val height: Int

    init {
        // Use the local first picture only while the file is still there, else the remote one
        var pictureName = attrs.optString("local_first_picture")
        // An empty local name or a missing local file both fall back to the remote name. An empty
        // remote name becomes null.
        if (TextUtils.isEmpty(pictureName) || !AppContext.fileExists(pictureName)) {
            pictureName = attrs.optString("first_picture")
            if (TextUtils.isEmpty(pictureName)) {
                pictureName = null
            }
        }
        firstPicture = pictureName
        fileSize = message.payload.duration
        localPath = message.payload.mediaSource

        // The bubble size is derived from firstPicture as it stands after the assignments above.
        val imageSpec = ImageSpec(this.firstPicture)
        width = ImageBubbleSizes.getBubbleHeight(imageSpec)
        height = ImageBubbleSizes.getBubbleWidth(imageSpec)
    }

    public override fun getMessageType(): Int {
        return 1012
    }
}

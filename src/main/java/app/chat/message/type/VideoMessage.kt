/*
 * Video chat message, type 1011: takes size and path from the payload, sizes its bubble from
 * thumbnail dimensions in attrs, and picks a first picture, preferring a local file that still
 * exists.
 */
package app.chat.message.type

import android.text.TextUtils
import app.support.common.util.AppContext
import app.buffer.AppMessage
import app.chat.message.item.ImageBubbleSizes
import app.image2.ImageSpec

class VideoMessage(message: AppMessage) : ChatMessage(message) {
    var fileSize: Int = 0
    var localPath: String? = null
    var firstPicture: String? = null
    var width: Int = 0
    var height: Int = 0

    init {
        fileSize = message.payload.duration
        localPath = message.payload.mediaSource

        val thumbWidth = attrs.optInt("thumb_width")
        val thumbHeight = attrs.optInt("thumb_height")
        // The bubble size comes from the thumb_width and thumb_height attributes, not from the
        // first picture chosen below.
        val imageSpec = ImageSpec(thumbWidth, thumbHeight)
        width = ImageBubbleSizes.getBubbleHeight(imageSpec)
        height = ImageBubbleSizes.getBubbleWidth(imageSpec)

        // Use the local first picture only while the file is still there, else the remote one
        var pictureName = attrs.optString("local_first_picture")
        if (TextUtils.isEmpty(pictureName) || !AppContext.fileExists(pictureName)) {
            pictureName = attrs.optString("first_picture")
            // An empty remote name is stored as null, so firstPicture ends up either a non-empty
            // name or null.
            if (TextUtils.isEmpty(pictureName)) {
                pictureName = null
            }
        }
        firstPicture = pictureName
    }

    public override fun getMessageType(): Int {
        return 1011
    }
}

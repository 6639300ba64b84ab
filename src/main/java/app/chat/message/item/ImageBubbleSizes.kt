/*
 * Computes image bubble width and height in pixels from the image's ratio, using 144dp and 64dp
 * bounds.
 */
package app.chat.message.item

import app.image2.ImageSpec
import app.display.DensityUtils

object ImageBubbleSizes {

    // 图片消息框的最大尺寸
    val MAX_SIZE = DensityUtils.dpToPx(144f)

    // 图片消息框的最小尺寸
    val MIN_SIZE = DensityUtils.dpToPx(64f)

    /**
     * Ratio 2 falls in the middle branch: 144dp in pixels divided by 2, truncated to an Int, gives
     * a 72dp-wide bubble.
     */
    fun getBubbleWidth(imageInfo: ImageSpec): Int {
        val ratio: Double = imageInfo.ratio
        return if (ratio <= 1) {
            MAX_SIZE
        } else if (ratio > 2.5) {
            MIN_SIZE
        } else {
            (MAX_SIZE / ratio).toInt()
        }
    }

    fun getBubbleHeight(imageInfo: ImageSpec): Int {
        val ratio: Double = imageInfo.ratio
        return if (ratio < 0.4) {
            MIN_SIZE
        } else if (ratio >= 1) {
            MAX_SIZE
        } else {
            (MAX_SIZE * ratio).toInt()
        }
    }
}

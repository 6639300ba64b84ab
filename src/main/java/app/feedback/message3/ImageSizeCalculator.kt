/*
 * Picks the shown size of a chat image from its ratio, capping the long side at largeSize and
 * snapping to smallSize at extreme ratios.
 */
package app.feedback.message3

import app.image2.ImageSpec
import app.display.DensityUtils

object ImageSizeCalculator {

    @JvmField
    val largeSize: Int = DensityUtils.dpToPx(144F)
    @JvmField
    val smallSize: Int = DensityUtils.dpToPx(64F)

    @JvmStatic
    fun widthForRatio(imageInfo: ImageSpec): Int {
        // With largeSize at 288 px, ratio 0.5 gives a width of 144 px, ratio 1 or more gives 288
        // px, and any ratio below 0.4 snaps to smallSize.
        val ratio = imageInfo.ratio
        return if (ratio < 0.4) {
            smallSize
        } else if (ratio >= 1) {
            largeSize
        } else {
            (largeSize * ratio).toInt()
        }
    }

    @JvmStatic
    fun heightForRatio(imageInfo: ImageSpec): Int {
        // This mirrors the width rule: with largeSize at 288 px, ratio 2 gives a height of 144 px,
        // and any ratio above 2.5 snaps to smallSize.
        val ratio = imageInfo.ratio
        return if (ratio <= 1) {
            largeSize
        } else if (ratio > 2.5) {
            smallSize
        } else {
            (largeSize / ratio).toInt()
        }
    }
}

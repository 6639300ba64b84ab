/*
 * Sets the liveTexture transform matrix. Type 0 scales the video down vertically and shifts it
 * below liveTop. Type 1 centers a 720x1280 frame and scales it to cover the whole view. Both cases
 * read measured sizes, so they must run after layout.
 */
package com.obvovik.lanling.feature.live.fragment

import android.graphics.Matrix
import app.util.ViewUtils
import app.display.DensityUtils

class TextureLayoutTask(val type: Int, val target: Any) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // Vertical scale is 0.87777776 times DensityUtils.screenWidth divided by DensityUtils.screenHeight; the horizontal scale
                // stays 1.
                val scale =
                    0.87777776f * DensityUtils.screenWidth / DensityUtils.screenHeight
                val matrix = Matrix()
                // preTranslate then preScale scales the content first and then moves it down. For
                // example, a 1080x2340 screen gives a scale of 0.4051, and with liveTop at 100px
                // and 8dp as 24px, the offset is 124px.
                matrix.preTranslate(
                    0f,
                    (target as LiveRoomPlayerFragment).viewBinding.liveTop.measuredHeight.toFloat() + ViewUtils.dpToPx(8)
                )
                matrix.preScale(1f, scale)
                (target as LiveRoomPlayerFragment).viewBinding.liveTexture.setTransform(matrix)
                (target as LiveRoomPlayerFragment).viewBinding.liveTexture.invalidate()
            }
            1 -> {
                val x =
                    (target as LiveRoomPlayerFragment).viewBinding.liveTexture.width.toFloat()
                val y =
                    (target as LiveRoomPlayerFragment).viewBinding.liveTexture.height.toFloat()
                val videoWidth = 720f
                val videoHeight = 1280f

                // Center the 720x1280 video and scale it until it covers the whole view
                val matrix = Matrix()
                // The two pre steps draw the content at 720x1280 pixels, centered in the view. If
                // x or y is 0 because the view has not been laid out, these divisions produce
                // infinite scales.
                matrix.preTranslate((x - videoWidth) / 2, (y - videoHeight) / 2)
                matrix.preScale(videoWidth / x, videoHeight / y)
                matrix.postScale(1f, 1f, x / 2, y / 2)
                // The larger ratio makes the frame cover the view. For a 1080x2340 view the ratios
                // are 1.5 and 1.828, so 1.828 is used. The frame becomes 1316x2340, and 118px is
                // cropped from each side.
                var ratio = x / videoWidth
                val ratioVer = y / videoHeight
                if (ratio < ratioVer) {
                    ratio = ratioVer
                }
                matrix.postScale(ratio, ratio, x / 2, y / 2)
                (target as LiveRoomPlayerFragment).viewBinding.liveTexture.setTransform(matrix)
                (target as LiveRoomPlayerFragment).viewBinding.liveTexture.invalidate()
            }
        }
    }
}

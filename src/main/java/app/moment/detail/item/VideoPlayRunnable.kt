package app.moment.detail.item

import app.moment.card.item.FeedImageItem
import app.display.DensityUtils

class VideoPlayRunnable(private val holder: VideoHolder,
        private val item: FeedImageItem, private val position: Int) : Runnable {
    override fun run() {
        // The screen position is read when this runs, after layout, and its vertical part is
        // subtracted from DensityUtils.screenHeight.
        val location = IntArray(2)
        holder.videoPlayer.getLocationOnScreen(location)
        holder.videoPlayer.bindVideo(DensityUtils.screenWidth, DensityUtils.screenHeight - location[1], position,
                item.videoUrl, item.videoImage, item.feedId, item.index, item.position)
        holder.videoPlayer.mVideoPlayer.startPlayLogic()
    }
}

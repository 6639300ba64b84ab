package app.moment.detail.item

import app.moment.card.item.MediaImageItem2
import m1.a.a.a.g

class VideoPlayRunnable(private val holder: VideoHolder,
        private val item: MediaImageItem2, private val position: Int) : Runnable {
    override fun run() {
        // The screen position is read when this runs, after layout, and its vertical part is
        // subtracted from g.b.
        val location = IntArray(2)
        holder.videoPlayer.getLocationOnScreen(location)
        holder.videoPlayer.bindVideo(g.a, g.b - location[1], position,
                item.videoUrl, item.videoImage, item.feedId, item.index, item.position)
        holder.videoPlayer.videoPlayer.startPlayLogic()
    }
}

/*
 * Hosts a video player for a FeedImageItem. Binding is deferred with post to VideoPlayRunnable,
 * which runs after pending layout, binds the video and starts playback.
 */
package app.moment.detail.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.moment.card.item.FeedImageItem
import com.obvovik.lanling.widget.momentgrid.CircleFriendVideoPlayer
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class VideoHolder : BaseItemViewHolder<Any?>() {
    /**
     * Public so VideoPlayRunnable can reach the player.
     */
    lateinit var videoPlayer: CircleFriendVideoPlayer

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.moment_detail_payload_video_view, parent, false)
        videoPlayer = rootView.findViewById<View>(R.id.moment_video_play) as CircleFriendVideoPlayer
        return rootView
    }

    override fun showData(position: Int, data: Any?) {
        val item = data as FeedImageItem
        // Every bind posts a new runnable, so rebinding queues another bind-and-play.
        videoPlayer.post(VideoPlayRunnable(this, item, position))
    }

}

package app.media

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.list.ListData
import com.obvovik.lanling.widget.player.FeedVideoPlayer
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * Auto-play for a feed list: when scrolling stops, the first feed video whose player is wholly on
 * screen starts; while scrolling, the playing video is released once its player leaves the screen.
 * [listData] is the list the adapter shows; with no items nothing is played.
 */
class FeedVideoScroller(private val context: Context, private val listData: ListData<*, *>) {

    private var playingPlayer: FeedVideoPlayer? = null

    fun onScrollIdle(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        if (listData.listPageInfo.items.isEmpty()) return
        for (i in 0 until recyclerView.childCount) {
            val player = findPlayer(recyclerView.getChildAt(i)) ?: continue
            if (!isWhollyVisible(player)) continue
            if (player === playingPlayer && player.isInPlayingState) return
            playingPlayer = player
            player.startPlayLogic()
            return
        }
    }

    fun updatePlayingVideo(recyclerView: RecyclerView) {
        val player = playingPlayer ?: return
        val rect = Rect()
        if (!player.isAttachedToWindow || !player.getGlobalVisibleRect(rect)) {
            playingPlayer = null
            GSYVideoManager.releaseAllVideos()
        }
    }

    private fun isWhollyVisible(view: View): Boolean {
        val rect = Rect()
        return view.getLocalVisibleRect(rect) && rect.height() >= view.height && view.height > 0
    }

    private fun findPlayer(view: View): FeedVideoPlayer? {
        if (view is FeedVideoPlayer) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findPlayer(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}

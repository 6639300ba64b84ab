/*
 * Wraps a single FeedVideoPlayer and configures it for one feed item. bindVideo sets the shared
 * option builder (url, looping, cache-while-playing, play tag and position) and applies it to the
 * player. It installs callbacks that keep playback muted except in fullscreen and that post a
 * FeedVideoClickEvent on blank taps. It also loads the cover through Glide, hides the title and
 * back button, and makes a long press offer a save dialog. Detaching from the window releases the
 * player.
 */
package com.obvovik.lanling.widget.momentgrid

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.moment.grid.StoragePermissionClickListener
import app.feed.video.VideoCoverTarget
import com.obvovik.lanling.event.moment.FeedVideoClickEvent
import com.obvovik.lanling.widget.player.FeedVideoPlayer
import com.bellenor.coudui.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import app.util.ViewUtils
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import androidx.appcompat.app.AlertDialog

class CircleFriendVideoPlayer : ConstraintLayout {

    /**
     * Each constructor creates the player and adds it as a child, giving it a generated id so it
     * can be addressed inside the ConstraintLayout.
     */
    var mVideoPlayer: FeedVideoPlayer
    /**
     * The same builder instance is reused, so each bindVideo call overwrites the previous settings
     * before build applies them.
     */
    var optionBuilder: GSYVideoOptionBuilder

    constructor(context: Context) : super(context) {
        mVideoPlayer = FeedVideoPlayer(context)
        mVideoPlayer.id = View.generateViewId()
        addView(mVideoPlayer)
        optionBuilder = GSYVideoOptionBuilder()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        mVideoPlayer = FeedVideoPlayer(context)
        mVideoPlayer.id = View.generateViewId()
        addView(mVideoPlayer)
        optionBuilder = GSYVideoOptionBuilder()
    }

    /**
     * coverWidth and coverHeight are the target display size. videoWidth and videoHeight default
     * to 0, meaning the video size is unknown.
     */
    fun bindVideo(coverWidth: Int,
                  coverHeight: Int,
                  position: Int,
                  videoUrl: String,
                  videoImage: String,
                  feedId: String,
                  videoWidth: Int = 0,
                  videoHeight: Int = 0) {
        // Every instance passes the same TAG as play tag, and the play position tells them apart
        // in GSYVideoManager.
        optionBuilder
            .setIsTouchWiget(false)
            .setUrl(videoUrl)
            .setVideoTitle("")
            .setIsTouchWigetFull(false)
            .setCacheWithPlay(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setPlayTag(TAG)
            .setLooping(true)
            .setShowFullAnimation(true)
            .setNeedLockFull(false)
            .setPlayPosition(position)
            .setNeedShowWifiTip(false)
            .setThumbPlay(true)
            .setBottomProgressBarDrawable(ViewUtils.getDrawable(R.drawable.layer_video_progress))
            .setBottomShowProgressBarDrawable(ViewUtils.getDrawable(R.drawable.layer_video_progress), ViewUtils.getDrawable(R.drawable.selector_video_thump))
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                // GSYVideoManager.instance() is a process-wide singleton, so muting here affects
                // whichever player is currently active.
                override fun onPrepared(url: String, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    GSYVideoManager.instance().setNeedMute(true)
                }

                // The player is muted again only if it is no longer in fullscreen.
                override fun onQuitFullscreen(url: String, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                    if (!mVideoPlayer.isIfCurrentIsFullscreen()) {
                        GSYVideoManager.instance().let {
                            it.setNeedMute(true)
                        }
                    }
                }

                // Fullscreen is the only state in which sound is turned on.
                override fun onEnterFullscreen(url: String, vararg objects: Any) {
                    super.onEnterFullscreen(url, *objects)
                    GSYVideoManager.instance().let {
                        it.setNeedMute(false)
                    }
                }

                // super is not called, so the default blank-tap handling is replaced. The position
                // and feedId come from the bindVideo call that created this callback.
                override fun onClickBlank(url: String, vararg objects: Any) {
                    FeedVideoClickEvent(position, feedId).post()
                }

            })
            .build(mVideoPlayer)

        // load the cover image; without known video size the cover is sized from the loaded bitmap
        mVideoPlayer.url = videoImage
        // TextUtils.isEmpty is true for both null and empty strings, so no cover request is made
        // in either case.
        if (!TextUtils.isEmpty(videoImage)) {
            // The known-size path needs both dimensions nonzero; a video width of 0 with a height
            // of 1080 still takes the bitmap path.
            if (videoWidth != 0 && videoHeight != 0) {
                // Loading with the application context ties the Glide request to the application
                // lifecycle, not to an activity.
                com.bumptech.glide.Glide.with(ViewUtils.getAppContext()).load(mVideoPlayer.url).into(mVideoPlayer.coverImage)
                mVideoPlayer.fitVideoSize(videoWidth, videoHeight, coverWidth, coverHeight)
            } else {
                val request = com.bumptech.glide.Glide.with(ViewUtils.getAppContext()).asBitmap()
                request.load(mVideoPlayer.url)
                // VideoCoverTarget receives the decoded bitmap together with the player and the
                // cover size.
                request.into(VideoCoverTarget(mVideoPlayer, coverWidth, coverHeight))
            }
        }

        // hide title
        mVideoPlayer.titleTextView.visibility = View.GONE
        mVideoPlayer.backButton.visibility = View.GONE
        mVideoPlayer.setOnFullLongPressListener(object : FeedVideoPlayer.OnFullLongPressListener {
            override fun onLongPress(event: MotionEvent?) {
                // The dialog uses the url passed to this bindVideo call, not the cover image url.
                showSaveDialog(context, videoUrl)
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releasing on detach frees the player's resources whenever the view leaves the window.
        mVideoPlayer.release()
    }

    companion object {
        /**
         * The simple class name, shared by all instances as their GSY play tag.
         */
        val TAG: String = CircleFriendVideoPlayer::class.java.simpleName

        fun showSaveDialog(context: Context, url: String) {
            val builder = AlertDialog.Builder(context)
            val items = arrayOf("保存视频")
            // StoragePermissionClickListener is given the context and url and handles the tap on
            // the single item.
            val listener = StoragePermissionClickListener(context, url)
            builder.setItems(items, listener)
            builder.show()
        }
    }
}

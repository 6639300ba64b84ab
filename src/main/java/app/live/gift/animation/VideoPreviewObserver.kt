/*
 * Acts on a permission result. When granted, it binds local video and starts the preview, then
 * either fetches the user's lives or loads the given live, its online list and resumes it. When
 * denied, it shows a toast and finishes the activity.
 */
package app.live.gift.animation

import app.core.ToastHelper
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity
import com.obvovik.lanling.live.LiveManager

internal class VideoPreviewObserver<T>(private val activity: LiveRoomActivity) : androidx.lifecycle.Observer<T> {
    override fun onChanged(result: T) {
        val granted = result as Boolean
        if (granted) {
            LiveManager.instance.setupLocalVideo(activity.viewBinding.videoView)
            activity.viewModel.videoPreview(true)
            // A live id of -1 means none is set, so the user's lives are fetched instead of
            // loading a specific room.
            if (activity.liveId == -1) {
                activity.viewModel.getUserLives()
            } else {
                activity.viewModel.loadLive(activity.liveId, activity.roomType)
                activity.viewModel.getOnlineList(activity.liveId)
                activity.viewModel.resumeLive(
                    activity.liveId,
                    activity.roomType
                )
            }
        } else {
            ToastHelper.getInstance().showToast("", true)
            activity.finish()
        }
    }
}

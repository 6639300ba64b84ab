/*
 * Handles taps in a media source dialog and logs each tap first. Choice 0 opens the selector for
 * videos only, choice 1 configures it with the given mode, and any other choice does nothing.
 */
package app.moment.media.list

import android.content.DialogInterface
import app.track.ClickTracker
import com.obvovik.lanling.media.selector.MediaSelector

class MediaSourceDialogListener(val mode: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ClickTracker.trackClick(dialog, which)
        when (which) {
            0 -> {
                val selector = MediaSelector.instance
                selector.keyword = "文件大小不能超过300M"
                selector.mediaType = "tiny_video_only"
                selector.launchMatisse()
            }
            1 -> MediaSelector.instance.configure(8, true, mode, true)
        }
    }

}

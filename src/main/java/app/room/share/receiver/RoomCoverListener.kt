/*
 * Upload callback that passes a successful upload's URL to the room edit screen as its cover.
 */
package app.room.share.receiver

import com.obvovik.lanling.feature.room.activity.RoomProfileEditActivity
import app.upload.UploadCallback

class RoomCoverListener(private val activity: RoomProfileEditActivity) : UploadCallback() {
    override fun onSuccess(url: String) {
        activity.loadCover(url)
    }
}

/*
 * Runs after the media scanner finishes a recorded video. It reads the video's duration from
 * MediaStore, rounds it to whole seconds and posts a TinyVideoCaptureEvent with the file path,
 * then finishes the activity.
 */
package app.camera

import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import com.obvovik.lanling.event.camera.TinyVideoCaptureEvent
import com.obvovik.lanling.feature.camera.CameraActivity

class VideoScanListener(val activity: CameraActivity, val filePath: String) :
    MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(s: String?, uri: Uri?) {
        val projection = arrayOf(MediaStore.Video.VideoColumns.DURATION)
        // With no uri there is nothing to query, so the activity closes without posting an event.
        if (uri == null) {
            activity.finish()
            return
        }
        val cursor = MediaStore.Video.query(activity.contentResolver, uri, projection)
        // When the query returns null, no event is posted and the activity is not finished.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(projection[0])
                val duration = cursor.getInt(columnIndex)
                // Rounds half up to whole seconds: 2499 ms gives 2 and 2500 ms gives 3, so
                // finalDuration becomes 2000 or 3000.
                val videoLength = duration / 1000 + (if (duration % 1000 >= 500) 1 else 0)
                val finalDuration = videoLength * 1000
                //除以1000去掉毫秒的偏差
                val event = TinyVideoCaptureEvent(filePath, finalDuration)
                event.post()
            }
            with(cursor) {
                if (!isClosed) {
                    close()
                }
            }
            activity.finish()
        }
    }
}

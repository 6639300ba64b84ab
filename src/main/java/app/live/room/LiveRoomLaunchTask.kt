/*
 * Runnable that opens LiveRoomActivity for a single live item, identified by its live id and type.
 * Unlike the audience launch tasks, it sends no item list.
 */
package app.live.room

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obvovik.lanling.event.live.LiveItemInfo
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

class LiveRoomLaunchTask(private val context: Context, private val liveItem: LiveItemInfo) : Runnable {
    override fun run() {
        val intent = Intent(context, LiveRoomActivity::class.java)
        // Only liveId and type are copied out of the item, so the activity receives none of its
        // other fields.
        intent.putExtra("id", liveItem.liveId)
        intent.putExtra("type", liveItem.type)
        // The new-task flag is added only when the context is not an Activity.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}

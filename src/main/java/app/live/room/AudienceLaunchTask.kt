/*
 * Runnable that opens LiveRoomAudienceActivity with a list of live items and a source string,
 * always at the first item. Nothing starts until run is called.
 */
package app.live.room

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obvovik.lanling.event.live.LiveItemInfo
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity
import java.io.Serializable

class AudienceLaunchTask(private val context: Context, private val list: List<LiveItemInfo>, private val from: String) : Runnable {
    override fun run() {
        val intent = Intent(context, LiveRoomAudienceActivity::class.java)
        intent.putExtra("key_payload", list as Serializable)
        // The start index is fixed at 0, unlike AudienceIndexLaunchTask, which takes the index
        // from its caller.
        intent.putExtra("index", 0)
        intent.putExtra("from", from)
        // A plain Context cannot start an activity into an existing task, so the new-task flag is
        // added.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}

/*
 * Runnable that opens LiveRoomAudienceActivity at the first item of the given list.
 * LiveRoomLauncher.enterFromInvite uses it and hands it to AudioStateManager instead of running it
 * directly.
 */
package app.live.room

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obvovik.lanling.event.live.LiveItemInfo
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity
import java.io.Serializable

class AudienceLaunchTaskAlt(private val context: Context, private val list: List<LiveItemInfo>, private val from: String) : Runnable {
    override fun run() {
        val intent = Intent(context, LiveRoomAudienceActivity::class.java)
        intent.putExtra("key_payload", list as Serializable)
        // The index is always 0, and the invite path puts exactly one item in the list.
        intent.putExtra("index", 0)
        intent.putExtra("from", from)
        // The new-task flag is needed only when the context is not an Activity.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}

/*
 * Reopens the audience live room screen when the floating magnet view is tapped.
 */
package app.live.room

import android.app.Activity
import android.content.Intent
import com.imuxuan.floatingview.MagnetViewListener as FloatingClickListener
import com.imuxuan.floatingview.FloatingMagnetView
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity

/**
 * 悬浮窗点击监听器
 *
 */
internal class FloatingViewRestoreListener(private val activity: Activity) :
    FloatingClickListener {

    /**
     * Each tap starts a new intent from the stored activity, without extras or flags.
     */
    override fun onClick(magnetView: FloatingMagnetView) {
        val intent =
            Intent(activity, LiveRoomAudienceActivity::class.java)
        activity.startActivity(intent)
    }

}

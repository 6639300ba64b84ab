/*
 * Brings this activity's class back to the front when the floating magnet view is tapped.
 */
package app.floating

import android.app.Activity
import android.content.Intent
import app.util.appContext
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.MagnetViewListener

/**
 * 点击悬浮窗之后，唤起 Activity
 */
class FloatingRelaunchListener(private val activity: Activity) : MagnetViewListener {
    override fun onClick(magnetView: FloatingMagnetView) {
        val backToFront = Intent(appContext(), activity.javaClass)
        // Starting from the application context needs NEW_TASK; CLEAR_TOP removes activities
        // stacked above an existing instance.
        backToFront.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        appContext().startActivity(backToFront)
    }
}

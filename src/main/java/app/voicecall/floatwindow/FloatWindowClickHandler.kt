/*
 * Brings the given activity back to the front when the floating window is tapped.
 */
package app.voicecall.floatwindow

import android.app.Activity
import android.content.Intent
import app.util.ViewUtils
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.MagnetViewListener

class FloatWindowClickHandler(
    val activity: Activity
) : MagnetViewListener {

    override fun onClick(magnetView: FloatingMagnetView?) {
        val intent = Intent(ViewUtils.getAppContext(), activity.javaClass)
        // NEW_TASK lets the application context start it, and CLEAR_TOP drops activities stacked
        // above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ViewUtils.getAppContext().startActivity(intent)
    }
}

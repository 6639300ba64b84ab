/*
 * Global-layout listener that measures the launch screen's top inset and stores it under
 * key_notch_height in the default key-value store. It uses the notch safe inset when the root view
 * reports a notch and otherwise the system status bar height. It then unregisters itself, so later
 * layout passes do not repeat the work.
 */
package app.launch.promotion

import android.content.res.Resources
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.launch.activity.LaunchActivity
import app.util.KvStore
import com.qmuiteam.qmui.util.QMUINotchHelper

class NotchHeightMeasurer constructor(private val activity: LaunchActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // While the root view is missing, nothing is saved and the listener stays registered.
        if (activity.findViewById<ConstraintLayout?>(R.id.root_view) == null) {
            return
        }
        var notchHeight = 0
        val rootView = activity.findViewById<ConstraintLayout>(R.id.root_view)
        if (QMUINotchHelper.hasNotch(rootView)) {
            notchHeight = QMUINotchHelper.getSafeInsetTop(rootView)
        }
        val mmkv = KvStore.MmkvFactory.getDefaultKv()
        // Without a notch, fall back to the status bar height
        if (notchHeight == 0) {
            val resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the dimension does not exist, and in that case 0 is
            // stored.
            if (resourceId > 0) {
                notchHeight = Resources.getSystem().getDimensionPixelSize(resourceId)
            }
        }
        mmkv.putInt("key_notch_height", notchHeight)
        activity.findViewById<ConstraintLayout?>(R.id.root_view)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

}

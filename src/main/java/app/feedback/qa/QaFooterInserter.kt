/*
 * Replaces the QA adapter's footers with a single blank view. Its height is the display height
 * minus the help button's top offset within its parent, so the list can scroll further. It reads
 * the button's laid-out position, so it has to run after layout has placed the button.
 */
package app.feedback.qa

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.obvovik.lanling.feature.feedback.activity.qa.QaActivity
import com.obvovik.lanling.R as LanlingR

class QaFooterInserter(private val activity: QaActivity) : Runnable {
    override fun run() {
        val point = Point()
        activity.windowManager.defaultDisplay.getSize(point)
        with(QaActivity.getAdapter(activity)) {
            // spacer footer as tall as the screen area from the help button's top downwards
            val lastButtonBottom = activity.findViewById<Button>(LanlingR.id.requestHelp).top
            // On a 2000 px display with the button's top at 1500, the spacer is 500 px tall.
            val height = point.y - lastButtonBottom

            // Clearing the old footers first stops repeated runs from stacking several spacers.
            removeAllFooterView()

            with(View(recyclerView.context)) {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                addFooterView(this)
            }
        }
    }
}

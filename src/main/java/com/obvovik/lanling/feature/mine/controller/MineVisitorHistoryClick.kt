/*
 * Click handler that opens the visitor history with the count string held in the view's tag, then
 * hides the fragment's visitor count label.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import android.widget.TextView
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router
import app.util.ViewUtils

class MineVisitorHistoryClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

        val activity = controller.fragment.activity
        if (activity != null ) {
            // Without a tag nothing opens and the label stays visible.
            val visitorCount = ViewUtils.getTag(view) as String?
            if (visitorCount != null) {
                Router.getInstance().openVisitorHistory(activity, visitorCount)
                // Hiding follows the router call, so the label disappears only after a history
                // page was requested.
                val visitorCountLabel = controller.fragment.requireView().findViewById<TextView>(R.id.visitor_count)
                visitorCountLabel.visibility = View.GONE
            }

        }
    }
}

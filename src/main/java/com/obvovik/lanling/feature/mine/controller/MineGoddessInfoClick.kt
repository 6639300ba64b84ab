/*
 * Click handler that opens the goddess info page from the mine fragment's host activity, but only
 * when the clicked view carries a Boolean tag.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import com.obvovik.lanling.router.Router
import app.util.ViewUtils

class MineGoddessInfoClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

            // A missing tag ends the click silently, and a tag of any other type would make this
            // cast throw.
            val isGoddess = ViewUtils.getTag(view) as Boolean?
            if (isGoddess != null) {
                if (isGoddess) {
                    val activity = controller.fragment.activity
                    if (activity != null) {
                        Router.getInstance().openGoddessInfo(activity)
                    }
                } else {
                    val activity = controller.fragment.activity
                    if (activity != null) {
                        Router.getInstance().openGoddessInfo(activity)
                    }
                }

            }

    }
}

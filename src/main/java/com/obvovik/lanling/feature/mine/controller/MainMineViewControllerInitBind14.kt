/*
 * Click handler for a view on the mine screen that reads a Boolean from the view's tag and, when
 * that tag is set, opens the goddess info page through the router from the fragment's host
 * activity.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import com.obvovik.lanling.router.Router
import app.util.ViewUtils

class MainMineViewControllerInitBind14(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

        // The tag must be a Boolean or absent; a null tag makes the click do nothing.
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

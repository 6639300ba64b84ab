/*
 * Click handler that opens the controller's sourceTag value as a deep link from the mine
 * fragment's host activity.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import app.deeplink.DeepLinkManager

class MineSourceTagLinkClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

        // The value is passed on as it is, with no checks here.
        val protocol = controller.sourceTag
        val activity = controller.fragment.activity
        if (activity != null ) {
            DeepLinkManager.getInstance().openUrl(activity, protocol)
        }

    }
}

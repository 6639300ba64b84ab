/*
 * Click handler that opens the link-setting URL stored in the user's base settings as a deep link
 * from the mine fragment's host activity.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import app.deeplink.DeepLinkManager
import com.obvovik.lanling.feature.user.model.UserExtra

class MineLinkSettingClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

        val url: String? = UserExtra.getInstance().baseSetting.linkSetting.url
        // A null URL makes the click do nothing.
        if (url != null) {
            val activity = controller.fragment.activity
            if (activity != null ) {
                DeepLinkManager.getInstance().openUrl(activity, url)
            }

        }

    }
}

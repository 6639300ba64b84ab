/*
 * Click handler for help that reads a JSON object from the remote config key "h5_help_page" and
 * chooses between opening its URL as a deep link and opening the router's question page.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import app.deeplink.DeepLinkManager
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.router.Router
import `in`.srain.cube.request.JsonData
import app.analytics.UTUtil

class MineHelpClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

        // The config value is a JSON string holding an "open" flag and a "url" field.
        val data = JsonData.create(
                RemoteConfigClient.getInstance().config.data.optString("h5_help_page", "")
        )
        // The remote help page is used when enabled, non-blank and not on the vivo channel; otherwise the built-in Q&A page
        if (data.optBoolean("open") && data.optString("url").isNotBlank() && UTUtil.getInstance().channelId.toLowerCase() != "vivo") {
            val activity = controller.fragment.activity
            if (activity != null ) {
                DeepLinkManager.getInstance().openUrl(activity, data.optString("url"))
            }

        } else {
            // This fallback uses the clicked view's context, so it runs even when the fragment has
            // no activity.
            Router.getInstance().openQuestionApi(view.context)
        }

    }
}

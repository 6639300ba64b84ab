/*
 * Click handler for the mall entry that reads "mall_url" from the JSON object under the remote
 * config key "nuanliao_propose" and opens it as a deep link.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import app.context.CommonHelper
import app.deeplink.DeepLinkManager
import com.obvovik.base.remoteconfig.RemoteConfigClient
import `in`.srain.cube.request.JsonData

class MineMallClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {


            val data = JsonData.create(
                    RemoteConfigClient.getInstance().config.data.optString("nuanliao_propose", "")
            )
            var url = data.optString("mall_url")
            // An empty URL skips both the deep link and the prefs entry.
            if (url.length > 0) {

                val activity = controller.fragment.activity
                if (activity != null ) {
                    DeepLinkManager.getInstance().openUrl(activity, url)
                }

                // Written even when no activity was available to open the link.
                CommonHelper.applyPrefsEntry("Mine_Mall", "from", "mine")
            }
    }
}

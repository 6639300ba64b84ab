/*
 * Opens the banner's link URL as a deep link when clicked, and does nothing once the gift dialog
 * has no context.
 */
package com.obvovik.lanling.feature.gift

import android.view.View
import com.obvovik.lanling.feature.gift.model.Gift
import app.deeplink.DeepLinkManager

class BannerLinkClickListener(private val banner: Gift.Banners.Banner, private val dialog: FamilyChatGiftBottomSheetDialog): Function1<View, Unit> {
    override fun invoke(it: View) {
        dialog.context?.let { con ->  DeepLinkManager.getInstance().openUrl(con, banner.linkUrl) }
    }
}

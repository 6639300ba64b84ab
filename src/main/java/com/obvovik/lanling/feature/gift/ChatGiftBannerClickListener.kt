/*
 * Handles a click on one header banner image by opening that banner's linkUrl through the
 * deep-link manager; it does nothing if the dialog has lost its context.
 */
package com.obvovik.lanling.feature.gift

import android.view.View
import app.deeplink.DeepLinkManager
import com.obvovik.lanling.feature.gift.model.Gift

internal class ChatGiftBannerClickListener(private val banner: Gift.Banners.Banner, private val dialog: ChatGiftBottomSheetDialog) : (View) -> Unit {
        override fun invoke(it: View) {
            dialog.context?.let { context ->
                DeepLinkManager.getInstance().openUrl(context, banner.linkUrl)
            }
        }
    }

/*
 * Handles a click on the action area of the selected gift's info banner. Luck or surprise banners
 * open the luck chest sheet for that banner type, and new-user exclusive lottery banners start the
 * new-user lottery flow. Any other banner opens its backgroundUrl as a deep link. Nothing happens
 * once the dialog has no context.
 */
package com.obvovik.lanling.feature.gift

import android.text.TextUtils
import android.view.View
import app.deeplink.DeepLinkManager
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.Gift

internal class ChatGiftBannerActionListener(private val dialog: ChatGiftBottomSheetDialog, private val event: GiftSelectEvent, private val giftBanner: Gift.Banners) : (View) -> Unit {
        override fun invoke(it: View) {
            dialog.context?.also { ctx ->
                if (event.item.banners.isLuckOrSurprise()) {
                    LuckChestBottomSheetDialog.show(dialog.parentFragmentManager, event.item.banners.type)
                } else if (event.item.banners.isNewUserExclusiveLottery()) {
                    // 领取礼物
                    ChatGiftBottomSheetDialog.handleNewUserLottery(dialog)
                } else {
                    // When backgroundUrl is null or empty, the click has no effect.
                    if (!TextUtils.isEmpty(giftBanner.backgroundUrl)) {
                        DeepLinkManager.getInstance().openUrl(ctx, giftBanner.backgroundUrl)
                    }
                }
            }
        }
    }

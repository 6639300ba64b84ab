/*
 * Handles a click on a gift banner in the family chat gift sheet, checking cases in order: luck or
 * surprise banners open the luck chest sheet with their type, new-user lottery banners start the
 * lottery request, and otherwise a non-empty background URL opens as a deep link.
 */
package com.obvovik.lanling.feature.gift

import android.text.TextUtils
import android.view.View
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.Gift
import app.deeplink.DeepLinkManager

class BannerClickListener(val dialog: FamilyChatGiftBottomSheetDialog, private val event: GiftSelectEvent, private val giftBanner: Gift.Banners) : Function1<View, Unit> {
    override fun invoke(it: View) {
        dialog.context?.let { con ->
            if (event.item.banners.isLuckOrSurprise()) {
                LuckChestBottomSheetDialog.show(dialog.parentFragmentManager, event.item.banners.type)
            } else if (event.item.banners.isNewUserExclusiveLottery()) {
                FamilyChatGiftBottomSheetDialog.requestNewPeopleLottery(dialog)
            } else if (!TextUtils.isEmpty(giftBanner.backgroundUrl)) {
                DeepLinkManager.getInstance().openUrl(con, giftBanner.backgroundUrl)
            }
        }
    }
}

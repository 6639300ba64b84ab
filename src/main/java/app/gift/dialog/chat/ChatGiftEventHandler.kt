/*
 * Keeps the chat gift dialog's views in step with EventBus events, all handled on the main thread.
 * Gift list, gift choice and count choice events update the balance, banners, count label and the
 * send button's tags. Send and error events are checked against the dialog's requestTag, then
 * close the dialog or turn the send button back on. The bag event starts a backpack list request
 * and moves the pager to page 1.
 */
package app.gift.dialog.chat

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import app.font.ApiUrls
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.context.CommonHelper as RequestHelper
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.AppUserConfigUpdateEvent
import com.obvovik.lanling.event.gift.BackpackGiftListEvent
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftNumSelectEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.event.gift.GiveGiftAndSendMessageEvent
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import com.obvovik.lanling.feature.gift.ChatGiftBannerClickListener
import com.obvovik.lanling.feature.gift.ChatGiftBannerActionListener
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.gift.model.ShowGiftBagEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatGiftEventHandler(val dialog: ChatGiftBottomSheetDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftListEvent) {
        dialog.findViewById<TextView>(R.id.balance).text = "${event.coinBalance}"
        // Stores the recipient on the send button under tag key 11, next to the gift that the
        // selection handler stores under key 16.
        ViewUtils.setTag(dialog.findViewById<Button>(R.id.send_button), 11, event.toUser)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveGiftAndSendMessageEvent) {
        // Ignores results of requests sent under another requestTag, so sends made elsewhere do
        // not close this dialog.
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // Skips dismissing once the dialog is detached.
        if (dialog.isDetached) {
            return
        }
        dialog.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // A failed request from this dialog makes the send button usable again.
        dialog.findViewById<Button>(R.id.send_button).isEnabled = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftSelectEvent) {
        ChatGiftBottomSheetDialog.onGiftSelected(dialog, event)
        val banners = event.item.banners
        // With banners, shows the banner area and binds its 360 by 112 background, whose click
        // goes to ChatGiftBannerActionListener; without banners, the area is hidden.
        if (event.item.banners.hasBanners()) {
            dialog.findViewById<FrameLayout>(R.id.gift_banners_root).visibility = View.VISIBLE
            AvatarBinder.bindAvatar(
                dialog.findViewById<SimpleDraweeView>(R.id.banner_background),
                DraweeImageRequest.Builder()
                    .setSource(banners.backgroundImg)
                    .setWidth(360)
                    .setHeight(112)
                    .build())
            ViewUtils.bindClick(dialog.findViewById<SimpleDraweeView>(R.id.banner_background),
                    ChatGiftBannerActionListener(dialog, event, banners))

            // Hides every slot first so slots left over from an earlier gift stay hidden: if the
            // last gift had three banners and this one has two, the third slot stays gone.
            dialog.banners.forEach { it?.visibility = View.GONE }

            // Each banner fills the slot with the same index with a 64 by 64 icon and its own
            // click listener; the list must be no longer than dialog.banners, and neither a banner
            // nor its slot may be null.
            banners.giftsBanners.forEachIndexed { index, banner: Gift.Banners.Banner? ->
                val bannerImageView = dialog.banners[index]!!
                bannerImageView.visibility = View.VISIBLE
                AvatarBinder.bindAvatar(
                    bannerImageView,
                    DraweeImageRequest.Builder()
                        .setSource(banner!!.giftIcon)
                        .setWidth(64)
                        .setHeight(64)
                        .build()
                )
                ViewUtils.bindClick(bannerImageView, ChatGiftBannerClickListener(banner, dialog))
            }
        } else {
            dialog.findViewById<FrameLayout>(R.id.gift_banners_root).visibility = View.GONE
        }
        // Stores the chosen gift on the send button under tag key 16, with or without banners.
        ViewUtils.setTag(dialog.findViewById<Button>(R.id.send_button), 16, event.item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftNumSelectEvent) {
        // Marks only the count item equal to the chosen num as selected and shows that num in the
        // label: choosing 10 leaves just the item with num 10 selected and the label reading 10.
        ChatGiftBottomSheetDialog.choiceAdapter(dialog).items?.forEach {
            it.selected = it.num == event.giftNumItem.num
            if (it.selected == true) {
                dialog.findViewById<AppCompatTextView>(R.id.tv_send_gift_num)?.apply {
                    text = "${it.num}"
                }
            }
        }
        dialog.sendNum = event.giftNumItem.num
        dialog.popup?.dismiss()
        // The popup is closed and the count list redrawn after the count is stored.
        ChatGiftBottomSheetDialog.choiceAdapter(dialog).notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppUserConfigUpdateEvent) {
        val ivTopFirstCharge = dialog.findViewById<ImageView>(R.id.ivTopFirstCharge)
        // A missing user group or key falls back to an empty string, which hides the image; only
        // experiment_group_b shows it.
        val flag = UserExtra.getInstance().userGroup?.get("first_charge_package_display") ?: ""
        ivTopFirstCharge.visibility = if (flag == "experiment_group_b") View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowGiftBagEvent) {
        val requestTag = dialog.requestTag
        // Posts a backpack list request with bizType gift under this dialog's requestTag; the
        // reply arrives as BackpackGiftListEvent.
        RequestHelper.newJsonEventRequest(requestTag, "requestTag", "gift", "from", requestTag, BackpackGiftListEvent::class.java).apply {
            RequestHelper.setRequestUrlAndPost(requestData, ApiUrls.BACKPACK_LIST_URL, "bizType", "gift", this)
        }
        dialog.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
    }
}

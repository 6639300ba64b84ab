/*
 * Handles two EventBus events on the main thread for the gift wall screen. A list result for this
 * screen's request sets the wall owner, fills the header and replaces the adapter's gifts. A
 * successful gift send plays or queues each gift, then requests a reload.
 */
package app.quadelio

import android.view.View
import android.widget.TextView
import app.image.AvatarBinder
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.QuadeLioListEvent
import com.obvovik.lanling.event.gift.GiveGiftWallAndSendMessageEvent
import com.obvovik.lanling.feature.quadelio.QuadeLioActivity
import com.obvovik.lanling.view.UserAvatarDraweeView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuadeLioEventHandler(private val activity: QuadeLioActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuadeLioListEvent) {
        // Results from requests tagged with another lock belong to another screen and are ignored.
        if (event.isNotFromThisRequestTag(activity.lock)) {
            return
        }

        // Setting the owner here is what lets GiftItemClickListener open its dialog.
        activity.user = event.user
        val view = activity.headerView
        (view.findViewById<View>(R.id.name) as TextView).setText(event.user.name)
        (view.findViewById<View>(R.id.giftWallLightUp) as TextView).setText(event.giftWallLightUp)
        AvatarBinder.bindAvatar(view.findViewById<UserAvatarDraweeView>(R.id.avatar), event.avatarLoadParam)
        // Gifts are replaced before the redraw, so the list shows the new gifts.
        activity.adapter.setItems(event.giftWallList)
        activity.adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveGiftWallAndSendMessageEvent) {
        // On a failed send nothing is played and no reload is requested.
        if (event.isFailed()) {
            return
        }
        val gifts = event.gifts
        for (gift in gifts) {
            // animating is checked again for each gift, so gifts that arrive during an animation
            // wait in pendingGifts for the animation callbacks to poll them.
            if (activity.animating) {
                activity.pendingGifts.offer(gift)
            } else {
                activity.playGift(gift)
            }
        }
        // The reload is requested even when every gift was only queued.
        QuadeLioActivity.reloadData(activity)
    }
}

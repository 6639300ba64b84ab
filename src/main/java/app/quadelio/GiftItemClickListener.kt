/*
 * When a gift wall item is clicked, opens SendGiftDialog for that gift and the wall's owner,
 * taking relation and chat ids from the activity's launch Intent and the source from
 * activity.from. It then logs a click event carrying the gift id and flushes analytics.
 */
package app.quadelio

import android.view.View
import app.analytics.Analytics
import app.context.CommonHelper
import app.gift.dialog.SendGiftDialog
import app.profile.model.GiftItem
import app.list.ListAdapter
import com.obvovik.lanling.feature.quadelio.QuadeLioActivity

class GiftItemClickListener(private val activity: QuadeLioActivity) : ListAdapter.VipPrivilegeItemClickListener
    {


        override fun onItemClick(view: View?, position: Int) {
            // The position indexes the adapter's items directly, so it must match the list the
            // adapter shows.
            var itemData: GiftItem = activity.adapter.items.get(position)
            // Missing extras are passed to the dialog as empty strings.
            var relationId = activity.intent.getStringExtra("RELATIONID") ?: ""
            var chatId = activity.intent.getStringExtra("chat_id") ?: ""
            var supportFragmentManager = activity.supportFragmentManager
            // The wall's owner is known once the gift list has loaded; a click before that does
            // nothing.
            var user = activity.user ?: return
            var from = activity.from
            var sendGiftDialog = SendGiftDialog()
            sendGiftDialog.itemData = itemData
            sendGiftDialog.user = user
            sendGiftDialog.relationId = relationId
            sendGiftDialog.source = from
            sendGiftDialog.chatId = chatId
            sendGiftDialog.show(supportFragmentManager, "PanelSendGiftDialog")
            // The event is logged only after the dialog is shown, which is skipped when the owner
            // is unknown.
            val bundle = CommonHelper.bundleOf("product_id", itemData.gift.id)
            Analytics.instance().tracker?.logEvent("gift_wall_icon_click", bundle)
            Analytics.instance().flush()
        }
    }

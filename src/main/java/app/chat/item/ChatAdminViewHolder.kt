/*
 * Binds a ColoredTextItem into an admin chat row. The text is set through LinkTextHelper, the text
 * colour is picked by sender id, and the item's background colour is applied to whichever drawable
 * type the view's background is. showData stores the item on the view as its tag. The one shared
 * click listener later reads that tag back and runs the item's action unless it is the no-op
 * action. createView must run before showData, because adminText is only assigned there.
 */
package app.chat.item

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.buffer.MessagePayload
import app.chat.message.item.ColoredTextItem
import app.util.ViewUtils
import app.media.LinkTextHelper
import app.track.ClickTracker
import com.bellenor.coudui.R

class ChatAdminViewHolder : ChatItemDataHolder<ColoredTextItem>() {

    var adminText: EmojiTextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(getLayoutId(), parent, false)
        adminText = view?.findViewById(R.id.chat_message_admin)
        adminText?.setOnClickListener(clickListener)
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_admin
    }

    override fun showData(position: Int, data: ColoredTextItem) {


        var adminItem = data as ColoredTextItem
        adminText?.let {
            // The link colour is passed only when url is non-empty; for a null or empty url the
            // third argument is 0.
            LinkTextHelper.instance.setLinkText(it, adminItem.text, if (!adminItem.url.isNullOrEmpty()) R.color.common_link else 0)

            // sender id 99996 is shown in the guest label colour
            if ("99996" == adminItem.message.senderUid)
                it.setTextColor(ViewUtils.getColorById(R.color.chat_message_family_label_guest))
            else
                it.setTextColor(adminItem.textColor)

            // A ShapeDrawable is tinted through its paint, a GradientDrawable through setColor and
            // a ColorDrawable through color; a null background or any other drawable type keeps
            // its existing colour.
            val background = it.background
            if (background != null) {
                if (background is ShapeDrawable) {
                    background.paint.color = adminItem.backgroundColor
                } else if (background is GradientDrawable) {
                    background.setColor(adminItem.backgroundColor)
                } else if (background is ColorDrawable) {
                    background.color = adminItem.backgroundColor
                }
            }
            // Without this tag the click listener finds nothing to cast and the tap runs no
            // action.
            ViewUtils.setViewTagSafe(it, adminItem)
        }
    }

    /**
     * One object serves every holder through the companion field; a view with no tag value is
     * ignored after the click is tracked.
     */
    object AdminClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickTracker.trackClick(view)
            ViewUtils.getViewTagValue(view)?.let {
                val item = it as ColoredTextItem
                if (item.action != MessagePayload.NO_OP_ACTION) {
                    item.action.execute()
                }
            }
        }
    }

    companion object {
        private val clickListener = AdminClickListener
    }
}

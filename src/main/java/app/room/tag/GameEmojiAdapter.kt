/*
 * Quick adapter that shows each game emoji as an icon in the item_av_room_game row. The emoji's
 * icon source is loaded through AvatarBinder with a 60 by 60 image request.
 */
package app.room.tag

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.avroom.AVRoomGameDynamicEmojiEvent
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.image.DraweeImageRequest

class GameEmojiAdapter : BaseQuickAdapter<AVRoomGameDynamicEmojiEvent.Emoji, BaseViewHolder>(R.layout.item_av_room_game) {
    override fun convert(helper: BaseViewHolder, item: AVRoomGameDynamicEmojiEvent.Emoji) {
        val container = helper.itemView
        // The layout comes from the coudui R class but the view id from the lanling R class. The
        // layout must contain that id, or the lookup finds no view to bind.
        AvatarBinder.bindAvatar(container.findViewById<SimpleDraweeView>(com.obvovik.lanling.R.id.iv_icon), DraweeImageRequest.Builder().apply {
            setSource(item.icon)
            setWidth(60)
            setHeight(60)
        }.build())
    }
}

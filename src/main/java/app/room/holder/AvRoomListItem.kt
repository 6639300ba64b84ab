/*
 * Renders one room row in a list and starts entering that room when the row is tapped. createView
 * inflates the layout and attaches one shared click listener to the root. showData fills the views
 * from a RoomItem and stores that item as the root's view tag. On a tap, the listener reads the
 * tag back, so a row does nothing until it has been bound.
 */
package app.room.holder

import app.track.ClickTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ItemAvRoomBinding
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.util.getViewTag
import app.util.setClickListener
import app.util.setViewTag
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.feature.room.model.RoomItem
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class AvRoomListItem : BaseItemViewHolder<Any>() {
    companion object {
        /**
         * One listener object serves every row; it tells rows apart only by the tag on each row's
         * root.
         */
        @JvmField
        val itemClickListener: View.OnClickListener = AvRoomClickListener
    }

    lateinit var itemBinding: ItemAvRoomBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_av_room, parent, false)
        // The binding is kept for showData, which must not run before createView because this
        // field is lateinit.
        itemBinding = ItemAvRoomBinding.bind(view)

        itemBinding.itemRoot.setClickListener(itemClickListener)

        return itemBinding.root
    }


    override fun showData(position: Int, data: Any) {
        // Throws ClassCastException for any data that is not a RoomItem; after this line, data is
        // smart-cast for the rest of the method.
        data as RoomItem

        AvatarBinder.bindAvatar(itemBinding.roomBgView, DraweeImageRequest.Builder().apply {
            setSource(data.coverUrl)
            setWidth(156)
            setHeight(156)
        }.build())


        itemBinding.roomName.setText(data.roomName)
        itemBinding.roomOwnerName.setText(data.nickName)
        // For a showNumber of 23 the text becomes "23人".
        itemBinding.roomDesc.setText(
            StringBuilder().append(data.showNumber).append("人").toString()
        )
        // A TextView whose ellipsize is marquee only scrolls while it is selected, so the name is
        // marked selected on every bind.
        itemBinding.roomName.isSelected = true
        itemBinding.roomTagIconText.setText(data.tag.desc)
        // Both branches set visibility because holders are reused; without the GONE branch, a row
        // last bound to a room with a red packet would keep that view after being rebound to a
        // room without one.
        if (data.showRedPacket){
            itemBinding.chatRoomLottieTorviLin.visibility = View.VISIBLE
            itemBinding.chatRoomLottieTorviLin.playAnimation()
        }
        else itemBinding.chatRoomLottieTorviLin.visibility = View.GONE
        // The background is picked by the tag's name; any unknown name clears it, so a reused row
        // does not keep the previous room's background.
        when(data.tag.name){
            "ROOM_TAG_FRIEND" -> {
                itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_av_room_tag2)
            }
            "ROOM_TAG_TALK" -> {
                itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_av_room_tag1)
            }
            "ROOM_TAG_AUCTION" -> {
                itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_av_room_tag3)
            }
            else -> {
                itemBinding.roomTagIcon.background = null
            }
        }
        when(data.roomGame) {
            "COMMON_GAME" -> {
                itemBinding.chatRoomLottieAuction.visibility = View.GONE
            }
            "AUCTION_GAME" -> { //语音房拍卖
                itemBinding.chatRoomLottieAuction.visibility = View.VISIBLE
                itemBinding.chatRoomLottieAuction.playAnimation()
            }
            else -> {
                itemBinding.chatRoomLottieAuction.visibility = View.GONE
            }
        }
        // This tag is the only link between the shared click listener and this row's room.
        itemBinding.itemRoot.setViewTag(data)

    }

    object AvRoomClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            // Returns without action when the tapped view carries no RoomItem tag, as happens
            // before showData has run.
            val item = (v.getViewTag() as? RoomItem) ?: return
            val tag = Any()
            val roomId = item.roomId
            val showRedPacket = item.showRedPacket
            val from = "room_list"
            RoomData.getInRoomCheck(tag, roomId, from, showRedPacket)
        }
    }
}

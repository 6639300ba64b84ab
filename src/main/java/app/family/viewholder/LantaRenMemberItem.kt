/*
 * Builds one family room row from a RoomInfo2. It shows the cover, name, player count, a tag
 * background and an entry animation, then stores the item as the root view's tag. One shared click
 * listener reads that tag back. It enters the voice room when roomId is set, or else joins the
 * live room when liveId is set. createView must run before showData, because itemBinding is
 * lateinit and is first assigned there.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.client.main.databinding.FamilyProfileMemberVoiceRoomItemBinding
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.family.model.RoomInfo2
import app.util.ViewUtils
import app.track.ClickTracker
import com.obvovik.lanling.feature.live.LiveData
import com.obvovik.lanling.feature.room.data.RoomData
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class LantaRenMemberItem : BaseItemViewHolder<RoomInfo2>() {

    lateinit var itemBinding: FamilyProfileMemberVoiceRoomItemBinding
    /**
     * The listener is a single stateless object shared by every row, so each row's data reaches it
     * only through the view tag.
     */
    private val clickListener = LantaRenClickListener

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // The view is inflated with the parent's context, and attachToRoot is false so the list
        // attaches it itself.
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.family_profile_member_voice_room_item, parent, false
        )

        itemBinding = FamilyProfileMemberVoiceRoomItemBinding.bind(itemView)

        // The listener goes on the root, the same view that showData tags, so a click anywhere on
        // the row finds the item.
        ViewUtils.setClickListener(itemBinding.root, clickListener)

        return itemBinding.root
    }

    override fun showData(position: Int, itemData: RoomInfo2) {
        AvatarBinder.bindAvatar(
            itemBinding.cover,
            DraweeImageRequest.Builder().apply {
                setSource(itemData.coverUrl)
                borderColor = ViewUtils.getColor(R.color.cpColorPrimary)
                borderWidth = 2
                setCornerRadius(4f)
                setWidth(56)
                setHeight(56)
            }.build()
        )
        itemBinding.name.text = itemData.roomName
        // The count is followed by a fixed suffix, so showNumber 12 gives "12" plus that text.
        itemBinding.roomTagIconText.text = StringBuilder()
            .append(itemData.showNumber)
            .append("人在玩")
            .toString()
        // Room tags pick their own background; otherwise live rooms get the live tag and the rest none
        when (itemData.tag.name) {
            "ROOM_TAG_TALK" -> itemBinding.bg.setBackgroundResource(R.drawable.shape_item_av_room_tag11)
            "ROOM_TAG_FRIEND" -> itemBinding.bg.setBackgroundResource(R.drawable.shape_item_av_room_tag22)
            "ROOM_TAG_AUCTION" -> itemBinding.bg.setBackgroundResource(R.drawable.shape_item_av_room_tag33)
            else -> if (itemData.liveId.isNotEmpty()) {
                itemBinding.bg.setBackgroundResource(R.drawable.shape_item_live_room_tag)
            } else {
                // The background is cleared here so that a recycled row does not keep the previous
                // item's tag drawable.
                itemBinding.bg.background = null
            }
        }

        when {
            // roomId is tested before liveId, so a row with both ids shows the voice-room
            // animation, which matches the click listener's order.
            itemData.roomId.isNotEmpty() -> {
                itemBinding.lantaRenAnim.visibility = View.VISIBLE
                itemBinding.lantaRenAnim.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
            }
            itemData.liveId.isNotEmpty() -> {
                itemBinding.lantaRenAnim.visibility = View.VISIBLE
                itemBinding.lantaRenAnim.setAnimation("airbnb_loader/live_room_enter_text_label.json")
            }
            else -> {
                // The animation is hidden so that a recycled row does not show an animation left
                // from its last item.
                itemBinding.lantaRenAnim.visibility = View.GONE
            }
        }

        // The tag is set on every bind, so a click always acts on the item the row is showing now.
        ViewUtils.setTag(itemBinding.root, itemData)
    }

    private object LantaRenClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)
            // Rows bind their RoomInfo2 as the root tag in showData, so a click before any bind, or
            // on a view with another tag, finds nothing and does nothing.
            val data = ViewUtils.getTag(v) as RoomInfo2? ?: return
            // When both ids are empty, the click is tracked and nothing else happens.
            if (data.roomId.isNotEmpty()) {
                RoomData.getInRoomCheck(Any(), data.roomId, "family_click_room")
            } else if (data.liveId.isNotEmpty()) {
                LiveData.joinLiveRoom(Any(), data.liveId, "enter_family_page")
            }
        }
    }

}

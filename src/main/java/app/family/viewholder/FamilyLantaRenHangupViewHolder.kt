/*
 * Binds one family room or live-stream entry into a list row and lets the viewer toggle whether
 * that entry is shown. createView inflates the binding and attaches one shared click listener to
 * the toggle button. showData fills the cover, name, player count, scene tag and toggle state,
 * then stores the RoomInfo2 on the button as tag data. On click, ShowToggleClickListener reads
 * that RoomInfo2 back and sends a request for the opposite show state, so the button only acts
 * once showData has run.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.family.model.RoomInfo2
import app.font.ApiUrls
import app.databinding.ItemFamilyLantaRenHangupBinding
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.track.ClickTracker
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.FamilyLantaRenHangupResultEvent
import com.bellenor.coudui.R
import app.util.ViewUtils
import `in`.srain.cube.request.RequestData
import app.list.BaseItemViewHolder

class FamilyLantaRenHangupViewHolder : BaseItemViewHolder<Any?>() {

    lateinit var itemBinding: ItemFamilyLantaRenHangupBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // Inflates from the parent's context rather than the given layoutInflater, with
        // attachToRoot false so the list attaches the row itself.
        this.itemBinding = ItemFamilyLantaRenHangupBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent,
            false
        )
        // The listener is attached once per view, not once per bind, because it learns which room
        // to act on from the tag data that showData writes on this same button.
        ViewUtils.setClickListener(itemBinding.isShowing, this.showClickListener)
        return itemBinding.root
    }

    override fun showData(position: Int, data: Any?) {
        // The cast throws if data is null or not a RoomInfo2, so this holder must only receive
        // RoomInfo2 items.
        val room = data as RoomInfo2
        val cover = itemBinding.cover

        val builder = DraweeImageRequest.Builder()
        builder.setSource(room.coverUrl)
        builder.setCornerRadius(4.0f)
        builder.setWidth(56)
        builder.setHeight(56)
        AvatarBinder.bindAvatar(cover, builder.build())
        itemBinding.name.setText(room.roomName)
        itemBinding.desc.setText(
            StringBuilder()
                .append(room.showNumber)
                .append("人在玩").toString()
        )
        // Both live scene sources use the same tag background and differ only in label. The room
        // scene takes its label from room.tag.desc, picks a background by room.tag.name, and
        // clears the background for any other tag name.
        if (room.sceneSource == "live") {
            itemBinding.roomTagIconText.setText("单人直播")
            itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_live_room_tag1)
        } else if (room.sceneSource == "liveAttach") {
            itemBinding.roomTagIconText.setText("相亲直播")
            itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_live_room_tag1)
        } else if (room.sceneSource == "room") {
            itemBinding.roomTagIconText.setText(room.tag.desc)
            if (room.tag.name == "ROOM_TAG_FRIEND") {
                itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_av_room_tag2)
            } else if (room.tag.name == "ROOM_TAG_TALK") {
                itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_av_room_tag1)
            } else if (room.tag.name == "ROOM_TAG_AUCTION") {
                itemBinding.roomTagIcon.setBackgroundResource(R.drawable.shape_item_av_room_tag3)
            } else {
                itemBinding.roomTagIcon.setBackground(null)
            }
        }
        // The toggle is visible only for the two known show values, and each value gets its own
        // label, selected state and text colour.
        if (room.show == "disable") {
            itemBinding.isShowing.setVisibility(View.VISIBLE)
            itemBinding.isShowing.setText("展示房间")
            itemBinding.isShowing.setSelected(false)
            itemBinding.isShowing.setTextColor(ViewUtils.getColor(R.color.colorPrimaryText))
        } else if (room.show == "enable") {
            itemBinding.isShowing.setVisibility(View.VISIBLE)
            itemBinding.isShowing.setText("取消展示")
            itemBinding.isShowing.setSelected(true)
            itemBinding.isShowing.setTextColor(ViewUtils.getColor(R.color.colorSecondaryText))
        } else {
            itemBinding.isShowing.setVisibility(View.GONE)
        }
        // This must run on every bind so that a recycled row acts on the room it now shows.
        ViewUtils.setTagData(itemBinding.isShowing, room)
    }

    val showClickListener: View.OnClickListener = ShowToggleClickListener

    object ShowToggleClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackViewClick(v)
            val room = ViewUtils.getTagData(v) as RoomInfo2?
            if (room != null) {
                val tag = Any()
                // For sceneSource room the relation is the roomId; every other scene, including
                // live and liveAttach, sends the liveId instead.
                val relationId: String = if (room.sceneSource == "room") {
                    room.roomId
                } else {
                    room.liveId
                }
                val familyId: String = room.familyId
                // request the opposite of the current show state
                val show = if (room.show == "disable") "enable" else "disable"
                val sceneSource: String = room.sceneSource
                // The request is built with FamilyLantaRenHangupResultEvent as its result type;
                // nothing in this listener changes the row's label or selected state.
                val request = JsonEventRequest(tag, FamilyLantaRenHangupResultEvent::class.java)
                val requestData: RequestData = request.getRequestData()
                requestData.setRequestUrl(ApiUrls.FAMILY_VOICE_ROOM_HANGUP_URL)
                requestData.addQueryData("relationId", relationId)
                requestData.addQueryData("familyId", familyId)
                requestData.addQueryData("show", show)
                requestData.addQueryData("sceneSource", sceneSource)
                request.enqueue()
            }
        }
    }
}

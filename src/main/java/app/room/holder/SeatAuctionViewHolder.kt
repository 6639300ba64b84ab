/*
 * Binds a SeatInfo into an auction seat cell, showing the avatar, a mute icon and, on partial
 * refreshes, a voice ripple. createView inflates the layout, keeps the binding and attaches one
 * shared click listener to the root. showData fills the views and stores the seat and its adapter
 * position as view tags. The listener later reads those tags back and posts a RoomClickSeatEvent.
 * createView must run before either bind method, because viewBinding is lateinit.
 */
package app.room.holder

import app.util.ViewUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.lanling.event.room.RoomClickSeatEvent
import com.obvovik.lanling.feature.room.model.SeatInfo
import com.bellenor.coudui.R
import app.util.getViewTag
import app.util.safeSetOnClickListener
import app.util.setViewTag
import app.databinding.RoomSeatItemAuctionBinding
import app.image.AvatarBinder
import app.track.ClickTracker
import app.list.BaseItemViewHolder

class SeatAuctionViewHolder : BaseItemViewHolder<SeatInfo>() {

    private lateinit var viewBinding: RoomSeatItemAuctionBinding
    /**
     * SeatAuctionClickListener is an object, so every holder shares one instance; it keeps no
     * per-holder state and gets the seat only from the clicked view's tags.
     */
    private val seatClickListener = SeatAuctionClickListener

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.room_seat_item_auction, parent, false)
        viewBinding = RoomSeatItemAuctionBinding.bind(view)
        // The listener is attached once here. Each rebind only replaces the tags, so the listener
        // is never attached again.
        viewBinding.root.safeSetOnClickListener(seatClickListener)
        return viewBinding.root
    }

    override fun showData(position: Int, itemData: SeatInfo) {
        AvatarBinder.bindWithDefaults(viewBinding.avatar, itemData.user, 40, fadeDuration = R.drawable.room_seat_placeholder_icon)

        // GONE removes the icon from layout when the seat is not muted.
        viewBinding.muteIcon.visibility = if (itemData.muteStatus) View.VISIBLE else View.GONE

        // seat and position are read back by the click listener
        ViewUtils.setTag(mCurrentView, 22, itemData)
        ViewUtils.setTag(mCurrentView, 23, position)
    }

    override fun showDataPartial(position: Int, itemData: SeatInfo, payloads: List<Any>) {
        // Only a 222 payload is handled here, and nothing changes while ripple.isAnimating is true, so a
        // running ripple is never restarted mid-play.
        if (payloads.contains(222) && !viewBinding.ripple.isAnimating) {
            // An empty seat always stops and hides the ripple, whatever its speaking flag says.
            if (itemData.user.isNobody) {
                viewBinding.ripple.cancelAnimation()
                viewBinding.ripple.visibility = View.GONE
            } else {
                if (itemData.speaking) {
                    viewBinding.ripple.visibility = View.VISIBLE
                    viewBinding.ripple.setAnimation("voice_active.json")
                    // With a repeat count of 1 the ripple does not loop. Together with the
                    // isAnimating guard, a later 222 payload can start it again only once it has
                    // stopped.
                    viewBinding.ripple.setRepeatCount(1)
                    viewBinding.ripple.playAnimation()
                } else {
                    viewBinding.ripple.cancelAnimation()
                    viewBinding.ripple.visibility = View.GONE
                }
            }
        }
    }

    object SeatAuctionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Tracking runs before the tag checks, so it records clicks even when no event is
            // posted.
            ClickTracker.track(v)
            // A missing tag, for example on a view never bound by showData, ends the click here
            // without posting an event.
            val seatInfo = ViewUtils.getTag(v, 22) as SeatInfo? ?: return
            val position = ViewUtils.getTag(v, 23) as Int? ?: return
            RoomClickSeatEvent(position, seatInfo).post()
        }
    }
}

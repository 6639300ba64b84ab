/*
 * Binds a SeatInfo into a regular room seat cell. An empty seat shows the seat's own name and
 * hides the position badge and charm. An occupied seat shows the user's name, a one-based position
 * badge backed by a sex-specific drawable, and charm text. Seat and position go into view tags for
 * the shared SeatClickListener, which posts a RoomClickSeatEvent. showDataPartial handles a 111
 * payload by showing an svga effect, and a 222 payload by refreshing the speaking ripple.
 */
package app.room.holder

import app.util.ViewUtils
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.lanling.event.room.RoomClickSeatEvent
import com.obvovik.lanling.feature.room.model.SeatInfo
import com.bellenor.coudui.R
import app.util.getViewTag
import app.util.gone
import app.util.safeSetOnClickListener
import app.util.setViewTag
import app.coroutine.show
import app.databinding.RoomSeatItemBinding
import app.image.AvatarBinder
import app.track.ClickTracker
import app.list.BaseItemViewHolder

class SeatInfoViewHolder : BaseItemViewHolder<SeatInfo>() {

    private lateinit var viewBinding: RoomSeatItemBinding
    /**
     * This is a shared object, so one instance serves every holder; it reads the seat from the
     * clicked view's tags.
     */
    private val seatClickListener = SeatClickListener

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.room_seat_item, parent, false)
        viewBinding = RoomSeatItemBinding.bind(view)
        viewBinding.root.safeSetOnClickListener(seatClickListener)
        return viewBinding.root
    }

    override fun showData(position: Int, itemData: SeatInfo) {
        AvatarBinder.bindWithDefaults(viewBinding.avatar, itemData.user, 40, fadeDuration = R.drawable.room_seat_placeholder_icon)

        if (itemData.user.isNobody) {
            viewBinding.name.text = itemData.name
            viewBinding.positionDesc.visibility = View.GONE
            // INVISIBLE keeps the charm's space, so an empty seat lays out the same as an occupied
            // one.
            viewBinding.charm.visibility = View.INVISIBLE
        } else {
            // This shadows the parameter only inside this branch. For example, adapter index 0
            // shows the badge "1", while the tag set below still stores 0.
            val position = position + 1
            viewBinding.name.setUser(itemData.user)
            viewBinding.positionDesc.visibility = View.VISIBLE
            viewBinding.positionDesc.text = "$position"
            viewBinding.positionDesc.setBackgroundResource(
                if (itemData.user.isMale) R.drawable.family_room_seat_sex_male_background
                else R.drawable.family_room_seat_sex_female_background
            )
            // A charm of 0 or less hides the label but keeps its space; the text is still set.
            viewBinding.charm.visibility = if (itemData.charm > 0) View.VISIBLE else View.INVISIBLE
            viewBinding.charm.text = itemData.charmDesc
        }

        viewBinding.muteIcon.visibility = if (itemData.muteStatus) View.VISIBLE else View.GONE

        // seat and position are read back by the click listener
        ViewUtils.setTag(mCurrentView, 22, itemData)
        // This is the outer, zero-based position, because the one-based value is scoped to the
        // else branch.
        ViewUtils.setTag(mCurrentView, 23, position)
    }

    override fun showDataPartial(position: Int, itemData: SeatInfo, payloads: List<Any>) {
        // Because this is an if/else-if, only the svga branch runs when a payload list holds both
        // 111 and 222.
        if (payloads.contains(111)) {
            if (!TextUtils.isEmpty(itemData.svgaKey)) {
                val svgaKey = itemData.svgaKey
                if (svgaKey.isNullOrEmpty()) {
                    viewBinding.svgaView.gone()
                } else if (!TextUtils.isEmpty(svgaKey)) {
                    // The lambda passed to show clears svgaKey. After it has run, a later 111
                    // payload for this item finds the key empty and skips the effect.
                    viewBinding.svgaView.show(svgaKey) { itemData.svgaKey = "" }
                }
            }
        } else if (payloads.contains(222) && !viewBinding.ripple.isAnimating) {
            if (itemData.user.isNobody) {
                viewBinding.ripple.cancelAnimation()
                viewBinding.ripple.visibility = View.GONE
            } else {
                if (itemData.speaking) {
                    viewBinding.ripple.visibility = View.VISIBLE
                    viewBinding.ripple.setAnimation("voice_active.json")
                    viewBinding.ripple.setRepeatCount(1)
                    viewBinding.ripple.playAnimation()
                } else {
                    viewBinding.ripple.cancelAnimation()
                    viewBinding.ripple.visibility = View.GONE
                }
            }
        }
    }

    object SeatClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            // If the seat tag is missing, the click ends after tracking and no event is posted.
            val seatInfo = ViewUtils.getTag(v, 22) as SeatInfo? ?: return
            val position = ViewUtils.getTag(v, 23) as Int? ?: return
            RoomClickSeatEvent(position, seatInfo).post()
        }
    }
}

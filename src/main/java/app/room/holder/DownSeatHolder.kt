/*
 * Shows one user's avatar in a down-seat list and turns a tap on that row into a
 * RoomClickDownSeatEvent for the user. The bound UserItem is stored as the row's tag. The single
 * shared listener reads that tag back on click, so one listener object serves all rows.
 */
package app.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import app.databinding.RoomDownSeatItemBinding
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import app.lantaren.auction.model.UserItem

class DownSeatHolder : app.list.BaseItemViewHolder<Any?>() {

    private val clickListener: View.OnClickListener = DownSeatClickListener
    private lateinit var binding: RoomDownSeatItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        binding = RoomDownSeatItemBinding.inflate(layoutInflater, parent, false)
        ViewUtils.setOnClickListener(binding.root, clickListener)
        return binding.root
    }

    override fun showData(position: Int, data: Any?) {
        // The data must be a non-null UserItem. A null value throws when the user is read on the
        // next line.
        val userItem = data as UserItem?
        AvatarBinder.bindWithDefaults(binding.avatar, userItem!!.user, 32)
        // Tagged on every bind because holders are recycled and clicks must report the row's
        // current user.
        ViewUtils.setItemTag(binding.root, userItem)
    }

    private object DownSeatClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            val item = ViewUtils.getItemTag(v) as UserItem?
            if (item != null) {
                RoomClickDownSeatEvent(item.user)
                        .post()
            }
        }
    }
}

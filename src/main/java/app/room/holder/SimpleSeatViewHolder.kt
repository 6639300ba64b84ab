/*
 * Shows one seat in a nested user list. createView inflates the seat layout and attaches the
 * shared hang-up listener, and showData casts the item to NestedUserItem. It then shows either a
 * fixed empty-seat icon or the user's avatar at size 32. A click on any seat is tracked and then
 * posts FamilyLantaRenHangupUserClickEvent.
 */
package app.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.RoomSimpleSeatBinding
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.setClickListener
import app.lantaren.auction.model.NestedUserItem
import com.obvovik.lanling.event.room.FamilyLantaRenHangupUserClickEvent
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class SimpleSeatViewHolder: BaseItemViewHolder<Any>(){

    private val clickListener = HangupClickListener

    /**
     * Assigned in createView; showData reads it, so it throws if called before createView.
     */
    lateinit var viewBinding: RoomSimpleSeatBinding

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View{
        viewBinding = RoomSimpleSeatBinding.inflate(inflater, parent, false)
        viewBinding.root.setClickListener(clickListener)
        return viewBinding.root
    }

    override fun showData(position: Int, data: Any){
        val data = data as NestedUserItem
        data.user.let {
            if(it.isNobody()){
                viewBinding.avatar.setActualImageResource(R.drawable.icon_empty_seat)
            }
            else{
                AvatarBinder.bindWithDefaults(viewBinding.avatar, data.user, 32)
            }
        }
    }

    object HangupClickListener: View.OnClickListener{
        override fun onClick(v: View) {
            ClickTracker.track(v)
            // A new event is posted on each click, whether or not the seat is empty, and it
            // carries no seat or user.
            FamilyLantaRenHangupUserClickEvent().post()
        }
    }
}

/*
 * Shows one seat in a seat list. createView inflates the seat layout and attaches one click
 * listener, and showData then casts each item to IndexedUserItem and fills the avatar. An empty
 * seat gets placeholder art chosen by its position, and an occupied seat gets the user's avatar at
 * size 32. A click is only passed to ClickTracker. The listener is a singleton object shared by
 * every holder, so it holds no state for any one row.
 */
package app.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.RoomSimpleSeatBinding
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.setClickListener
import app.lantaren.auction.model.IndexedUserItem
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class FamilySeatViewHolder: BaseItemViewHolder<Any>(){

    private val clickListener = FamilySeatClickListener

    /**
     * Assigned in createView, so showData must not run first or the lateinit access throws.
     */
    lateinit var viewBinding: RoomSimpleSeatBinding

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View{
        viewBinding = RoomSimpleSeatBinding.inflate(inflater, parent, false)
        viewBinding.root.setClickListener(clickListener)
        return viewBinding.root
    }

    override fun showData(position: Int, data: Any){
        // An item that is not an IndexedUserItem throws ClassCastException here.
        val data = data as IndexedUserItem
        data.user.let {
            if(it.isNobody()){
                // Only positions 0 and 1 have placeholder art; an empty seat at any other position
                // has its image cleared.
                if(position == 0){
                    viewBinding.avatar.setActualImageResource(R.drawable.family_live_man_empty_icon)
                }
                else if(position == 1){
                    viewBinding.avatar.setActualImageResource(R.drawable.family_live_woman_empty_icon)
                }
                else{
                    // The String? cast lets Kotlin choose between the overloads that a bare null
                    // would leave ambiguous, and the null URI removes whatever avatar a recycled
                    // view still shows.
                    viewBinding.avatar.setImageURI(null as String?)
                }
            }
            else{
                AvatarBinder.bindWithDefaults(viewBinding.avatar, data.user, 32)
            }
        }
    }

    object FamilySeatClickListener: View.OnClickListener{
        override fun onClick(v: View) {
            ClickTracker.track(v)
        }
    }
}

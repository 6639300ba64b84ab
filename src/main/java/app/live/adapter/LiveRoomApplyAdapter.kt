/*
 * Lists users in a live room with an avatar, a name, a sex/age line and, optionally, an enabled
 * and selected "同意" (agree) button on each row. The showAction flag is fixed at construction. It
 * decides both whether the button's clicks are registered and whether convert shows or hides the
 * button.
 */
package app.live.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.model.User
import com.obvovik.lanling.R.id
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import com.chad.library.adapter.base.module.LoadMoreModule

class LiveRoomApplyAdapter : BaseQuickAdapter<User, BaseViewHolder>, LoadMoreModule {

    val showAction: Boolean

    /**
     * The no-argument form builds the list without the action button.
     */
    constructor() : this(false)

    constructor(showAction: Boolean) : super(R.layout.item_live_room_user) {
        this.showAction = showAction
        // Avatar clicks are always registered; the action view is registered only when it will be
        // shown.
        if (showAction) addChildClickViewIds(R.id.action)
        addChildClickViewIds(R.id.avatar)
    }

    override fun convert(holder: BaseViewHolder, user: User) {
        val itemView = holder.itemView
        val requestBuilder = DraweeImageRequest.Builder()
        requestBuilder.setSource(user.avatar)
        // The avatar is requested as a circle and bound through AvatarBinder rather than loaded
        // directly.
        requestBuilder.circle = true
        AvatarBinder.bindAvatar(
            itemView.findViewById<SimpleDraweeView>(id.avatar),
            requestBuilder.build()
        )
        itemView.findViewById<UserNameTextView>(id.name).text = user.getName()
        itemView.findViewById<UserSexAgeTextView>(id.sex_and_age).bindUser(user)
        if (showAction) {
            itemView.findViewById<AppCompatTextView>(id.action).isEnabled = true
            itemView.findViewById<AppCompatTextView>(id.action).isSelected = true
            itemView.findViewById<AppCompatTextView>(id.action).text = "同意"
            itemView.findViewById<AppCompatTextView>(id.action).visibility = View.VISIBLE
        } else {
            itemView.findViewById<AppCompatTextView>(id.action).visibility = View.GONE
        }
    }
}

/*
 * Binds a QuickSollatixUserItem to a list row with an avatar, a name and a check icon. createView
 * inflates the row and keeps the three views. showData fills them and tags the avatar and the
 * check icon with the item. A tap on either is tracked and then posted as a
 * QuickSollatixUserClickEvent.
 */
package app.sollatix.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.obvovik.lanling.event.sollatix.QuickSollatixUserClickEvent
import com.obvovik.lanling.feature.sollatix.model.QuickSollatixUserItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import app.list.BaseItemViewHolder

/**
 * Row holder for the quick-sollatix user list; the avatar and the check icon share one click
 * listener.
 */
class QuickSollatixUserItemHolder : BaseItemViewHolder<Any>() {
    var avatarView: UserAvatarDraweeView? = null
    var nameView: UserNameTextView? = null
    var checkView: ImageView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.quick_sollatix_user_item, parent, false)

        avatarView = view.findViewById(R.id.avatar)
        nameView = view.findViewById(R.id.name)
        checkView = view.findViewById(R.id.check_view)
        checkView?.let { ViewUtils.bindClick(it, clickListener) }

        avatarView?.let { ViewUtils.bindClick(it, clickListener) }
        return view
    }

    override fun showData(position: Int, data: Any) {
        // The cast throws if the list hands this holder any other item type.
        val itemData = data as QuickSollatixUserItem
        AvatarBinder.bindWithDefaults(avatarView, itemData.user, 80)
        nameView?.setUser(itemData.user)
        // Mirrors itemData.selected on every bind, so a recycled row never keeps the previous
        // item's check state.
        checkView?.isSelected = itemData.selected
        // Tags are rewritten on each bind, so a recycled row's views always point at the current
        // item.
        checkView?.let { ViewUtils.bindTag(it, itemData) }
        avatarView?.let { ViewUtils.bindTag(it, itemData) }
    }

    val clickListener = View.OnClickListener { view ->
        ClickTracker.track(view)
        // The event carries the tapped view, avatar or check icon, plus the check icon itself;
        // nothing is posted if the row has no check_view.
        checkView?.let { QuickSollatixUserClickEvent(view, it).post() }
    }
}

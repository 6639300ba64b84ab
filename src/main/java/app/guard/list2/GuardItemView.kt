/*
 * Base list row for guard entries. createView inflates the row, caches its five child views in the
 * lateinit fields and attaches the subclass's click listener to the whole row. showData then fills
 * those views from a GuardItemBase and stores the item as the row's view tag, which the
 * subclasses' click listeners read back on a tap. The fields are only set in createView, so
 * showData depends on it having run first.
 */
package app.guard.list2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.list.BaseItemViewHolder
import app.guard.item.GuardItemBase
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R

abstract class GuardItemView<T : GuardItemBase> : BaseItemViewHolder<Any?>() {
    lateinit var avatar: UserAvatarDraweeView
    lateinit var avatarDecoration: DecorationLayout
    lateinit var name: UserNameTextView
    lateinit var daysDesc: TextView
    lateinit var levelIcon: SimpleDraweeView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = inflater.inflate(R.layout.guard_list_item, parent, false)
        avatar = itemView.findViewById(R.id.avatar)
        avatarDecoration = itemView.findViewById(R.id.avatar_decoration)
        name = itemView.findViewById(R.id.name)
        daysDesc = itemView.findViewById(R.id.days_desc)
        levelIcon = itemView.findViewById(R.id.icon)
        // The listener is fetched once, when the row is created, and stays the same when the row
        // is bound to other items.
        ViewUtils.setOnClickListener(itemView, getClickListener())
        return itemView
    }

    override fun showData(position: Int, _item: Any?) {
        // The cast throws if the holder is handed anything other than a GuardItemBase, null
        // included.
        val item = _item as GuardItemBase
        AvatarBinder.bind(avatar, item.user, 56)
        // the user is kept on the decoration view under a fixed tag key
        avatarDecoration.setTag(687865856, item.user)
        // A sticky event is posted for the user on every bind; both it and the name update are
        // skipped when the item has no user.
        item.user?.let { UserDecorateIconUpdateEvent(it).postSticky() }
        item.user?.let { name.setUser(it) }
        daysDesc.text = ViewUtils.getString(R.string.guard_item_days_desc, item.days)
        // The level icon is requested at 80 by 24 and left empty if it fails to load.
        AvatarBinder.bindAvatar(levelIcon, DraweeImageRequest.Builder().apply { emptyOnError = true }.setSource(item.levelIcon).setWidth(80).setHeight(24).build())

        // This tag is what the click listeners read back, so a row only reacts to taps once it has
        // been bound.
        ViewUtils.setViewTag(mCurrentView, item)
    }

    protected abstract fun getClickListener(): View.OnClickListener?
}

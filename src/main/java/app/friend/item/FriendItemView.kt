/*
 * Friend list row holder. createView inflates layoutId, caches the child views and gives the root
 * one shared click listener. showData then binds the avatar at size 56, tags the decoration with
 * the user and posts a sticky decorate-icon event. It also fills name, age and description and
 * stores the item in mCurrentView's data. On click, the item is read back from the view's data and
 * a select event is posted with the fans flag off.
 */
package app.friend.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.list.BaseItemViewHolder
import app.track.ClickTracker
import app.util.data
import app.util.onClickListener
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.event.friend.FansOrFriendSelectEvent
import com.obvovik.lanling.feature.friend.model.FriendItem
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R

open class FriendItemView : BaseItemViewHolder<FriendItem>() {
    private var avatarView: UserAvatarDraweeView? = null
    /**
     * Because this is lateinit, showData throws if it runs before createView has set it.
     */
    private lateinit var avatarDecoration: DecorationLayout
    private var nameView: UserNameTextView? = null
    private var ageView: UserSexAgeTextView? = null
    private var descView: TextView? = null

    /**
     * FansItemView overrides this with item_fans, so one createView serves both row types.
     */
    protected open val layoutId: Int
        get() = R.layout.item_friend

    override fun showData(position: Int, data: FriendItem) {
        AvatarBinder.bindAvatar(avatarView, data.user, 56)
        avatarDecoration.run {
            val user = data.user
            // 装饰控件以用户作为 tag，供装饰图标更新时查找
            setTag(687865856, user)
            // Posted as sticky, so a subscriber that registers after this call still receives the
            // latest event for this user.
            UserDecorateIconUpdateEvent(user).postSticky()
        }
        nameView?.run {
            setUser(data.user)
        }
        ageView?.run {
            bindUser(data.user)
        }
        // A null desc clears any text left from the row's previous item.
        descView?.text = data.desc
        // The click listener reads the item back from the clicked view's data. A missing item
        // turns the click into a no-op, because the cast allows null.
        mCurrentView?.data = data
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        return layoutInflater.inflate(layoutId, parent, false).also { root ->
            avatarView = root.findViewById(R.id.avatar)
            avatarDecoration = root.findViewById(R.id.avatar_decoration)
            nameView = root.findViewById(R.id.name)
            ageView = root.findViewById(R.id.age)
            descView = root.findViewById(R.id.desc)
            // All rows share the one listener and tell items apart only through their view data.
            root.onClickListener = itemClickListener
        }
    }

    private object FriendClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.click(v)
            (v.data as FriendItem?)?.run {
                // false marks a friend selection, unlike FansItemView, which posts true.
                FansOrFriendSelectEvent(this, false).post()
            }
        }
    }

    companion object {
        protected val itemClickListener: View.OnClickListener = FriendClickListener
    }
}

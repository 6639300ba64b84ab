/*
 * Shows one visitor footprint row. createView inflates the layout and caches its child views, so
 * it must run before showData binds a FootprintData into them. showData also tags the row's root
 * view with the bound User. The holder's throttled click listener reads that tag to open the
 * user's profile from the current top activity.
 */
package app.footprint.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.footprint.model.FootprintData
import app.image.AvatarBinder
import app.ui.click.ThrottledClickListener

import com.obvovik.base.app.App
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R

import app.list.BaseItemViewHolder

import app.util.ViewUtils

class FootprintViewHolder : BaseItemViewHolder<Any?>() {
    /**
     * One stateless listener serves the row; it finds the user through the clicked view's tag
     * rather than holding a reference.
     */
    private val clickListener = FootprintClickListener()

    private lateinit var avatar: UserAvatarDraweeView
    private lateinit var avatarDecoration: DecorationLayout
    private lateinit var name: TextView
    private lateinit var age: UserSexAgeTextView
    private lateinit var time: TextView
    private lateinit var hideVisit: TextView


    class FootprintClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            // With no top activity the click is dropped.
            val activity = App.getInstance().topActivity ?: return
            // The nullable cast means a row that showData has not tagged yet ignores the click.
            val user = ViewUtils.getTag(v) as User?
            if (user != null) {
                Router.getInstance().openUserProfile(activity, user)
            }
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val root = layoutInflater.inflate(R.layout.item_footprint, parent, false)
        avatar = root.findViewById(R.id.visitor_avatar)
        avatarDecoration = root.findViewById(R.id.avatar_decoration)
        name = root.findViewById(R.id.visitor_name)
        age = root.findViewById(R.id.age)
        time = root.findViewById(R.id.visitor_time)
        hideVisit = root.findViewById(R.id.hide_visit)

        // The row's click listener reads the row's tag, which showData sets to the bound user.
        root.setOnClickListener(clickListener)
        return root
    }

    override fun showData(position: Int, data: Any?) {
        // Any item other than a FootprintData, including null, makes this cast throw.
        data as FootprintData
        AvatarBinder.bindAvatar(avatar, data.avatarParam)
        val user: User = data.user
        // Tag key under which the decoration layout reads its user
        avatarDecoration.setTag(687865856, user)
        UserDecorateIconUpdateEvent(user).postSticky()
        name.text = user.name
        age.bindUser(user)
        // For example, city "X", county "Y" and updateTime "3 min" give "X  Y  3 min".
        time.text = StringBuffer().append(user.city).append("  ").append(user.county).append("  ").append(data.updateTime).toString()
        // This tag is what FootprintClickListener reads, so the click opens whichever user was
        // bound last to this recycled row.
        mCurrentView?.let { ViewUtils.setTag(it, data.user) }
        // INVISIBLE keeps the badge's space, so the row's layout does not shift between hidden and
        // visible visits.
        hideVisit.visibility = if (data.hideVisit) View.VISIBLE else View.INVISIBLE
    }
}

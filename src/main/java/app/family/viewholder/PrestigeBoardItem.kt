/*
 * Ranking row for family prestige. createView caches the rank, avatar, name, sex-age and
 * description views and attaches a shared click listener to the whole row. showData fills these
 * views from a RankInfo and tags the row view with the ranked User. A tap opens that user's
 * profile from the app's current top activity, marked as coming from the family ranking list.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.base.app.App
import app.family.model.RankInfo
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.obvovik.lanling.R.id
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class PrestigeBoardItem : BaseItemViewHolder<Any>() {

    private val userClickListener: View.OnClickListener = PrestigeUserClickListener

    private lateinit var mRank: TextView
    private lateinit var mAvatar: UserAvatarDraweeView
    private lateinit var mName: UserNameTextView
    private lateinit var mSexAge: UserSexAgeTextView
    private lateinit var mDesc: TextView

    /**
     * Singleton shared by all rows; it holds no state and reads the user from the tapped view's
     * tag.
     */
    object PrestigeUserClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)
            // With no top activity, or no User tagged on the row, the tap is recorded but opens
            // nothing.
            val activity = App.getInstance().topActivity ?: return
            val user = ViewUtils.getViewTag(v) as User? ?: return
            Router.getInstance().openUserProfile(activity, user, from = "family_ranking_list")
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view: View = layoutInflater.inflate(R.layout.family_prestige_board_item, parent, false)
        mRank = view.findViewById(id.rank)
        mAvatar = view.findViewById(id.avatar)
        mName = view.findViewById(id.name)
        mSexAge = view.findViewById(id.sexAge)
        mDesc = view.findViewById(id.prestige_desc)
        ViewUtils.setClickListener(view, userClickListener)
        return view
    }

    override fun showData(position: Int, data: Any) {
        val item = data as RankInfo
        // The rank text comes from the data, not from position, so list order does not change the
        // number shown.
        mRank.text = item.rank
        AvatarBinder.bindAvatar(mAvatar, item.avatarConfig)
        mName.setUser(item.user)
        mSexAge.bindUser(item.user)
        mDesc.text = item.countText
        ViewUtils.setViewTag(mCurrentView, item.user)
    }
}

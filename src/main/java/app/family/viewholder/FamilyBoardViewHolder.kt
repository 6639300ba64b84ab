/*
 * Renders one row of the family leaderboard list and opens the tapped user's profile. createView
 * inflates the row, caches its child views and attaches one shared click listener. showData fills
 * those views from a FamilyBoardItem and stores the item as the row's extra tag. On a click, the
 * listener reads that tag back, so the tag must be set before the row can react to taps.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.base.app.App
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.feature.family.model.FamilyBoardItem
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import com.obvovik.lanling.R as LanlingR

class FamilyBoardViewHolder : BaseItemViewHolder<FamilyBoardItem>() {

    /**
     * The listener is a single instance shared by every row and holds no row state, because it
     * finds the clicked item through the view's extra tag.
     */
    private val itemClickListener: View.OnClickListener = FamilyBoardClickListener.instance

    /**
     * These lateinit views are assigned only in createView, so showData must run after createView
     * or it throws on first access.
     */
    private lateinit var rankView: TextView
    private lateinit var avatarView: UserAvatarDraweeView
    private lateinit var nameView: UserNameTextView
    private lateinit var ageSexView: UserSexAgeTextView
    private lateinit var descView: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.family_board_list_item, parent, false)
        rootView.apply {
            rankView = findViewById(LanlingR.id.rank)
            avatarView = findViewById(LanlingR.id.avatar)
            nameView = findViewById(LanlingR.id.name)
            ageSexView = findViewById(LanlingR.id.ageSex)
            descView = findViewById(LanlingR.id.desc)
            // The listener is attached once when the row is created, while the data it acts on
            // changes with every bind through the tag set in showData.
            ViewUtils.setClickListener(this, itemClickListener)
        }
        return rootView
    }

    override fun showData(position: Int, itemData: FamilyBoardItem) {
        val item = itemData
        rankView.text = item.rank
        AvatarBinder.bindAvatar(avatarView, item.loadParam)
        nameView.setUser(item.user)
        ageSexView.bindUser(item.user)
        descView.text = item.desc

        // the girls' board uses its own count icon
        val resId = if (item.boardType == "girl") R.drawable.family_girl_board_num_icon else R.drawable.family_boy_board_num_icon
        // The icon goes on the start side, which is left in left-to-right layouts and right in
        // right-to-left ones, and the zeros clear the other three sides.
        descView.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)

        // The listener reads this tag on click, so a row that was never bound has no item and its
        // tap does nothing.
        ViewUtils.setExtraTag(mCurrentView, item)
    }

    private class FamilyBoardClickListener : View.OnClickListener {
        companion object {
            val instance = FamilyBoardClickListener()
        }
        override fun onClick(view: View) {
            ClickTracker.trackClick(view)
            // The nullable cast makes a missing tag a no-op, but a tag holding another type would
            // throw here.
            val data = ViewUtils.getExtraTag(view) as FamilyBoardItem?
            data?.user?.let { user ->
                val activity = App.getInstance().topActivity
                activity?.let { Router.getInstance().openUserProfile(it, user) }
            }
        }
    }
}

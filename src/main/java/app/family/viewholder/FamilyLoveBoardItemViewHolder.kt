/*
 * Binds one row of a couple ranking board, showing a rank string, two avatars with their user
 * names and a description. showData stores the whole item as the view tag on both avatars, and
 * createView must run first so the lateinit views exist. The two shared listeners differ only in
 * which user they read from that tag. The left avatar opens the maleUser profile and the right
 * avatar opens the femaleUser profile, both from the app's top activity.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.base.app.App
import app.helper.getViewTagValue
import app.util.setDebounceClickListener
import app.helper.setViewTagSafe
import app.image.AvatarBinder
import app.track.track
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.family.model.FamilyLoveBoardItem
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class FamilyLoveBoardItemViewHolder : BaseItemViewHolder<FamilyLoveBoardItem>() {

    private lateinit var rankView: TextView
    private lateinit var leftAvatar: UserAvatarDraweeView
    private lateinit var leftName: UserNameTextView
    private lateinit var rightAvatar: UserAvatarDraweeView
    private lateinit var rightName: UserNameTextView
    private lateinit var descView: TextView

    /**
     * These companion singletons hold no item state; each click resolves the item from the tapped
     * avatar's tag.
     */
    private val leftClickListener: View.OnClickListener = FamilyLoveBoardClickListener.LEFT_CLICK
    private val rightClickListener: View.OnClickListener = FamilyLoveBoardClickListener.RIGHT_CLICK

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.family_board_love_list_item, parent, false)
        rankView = rootView.findViewById(id.rank)
        leftAvatar = rootView.findViewById(id.leftAvatar)
        leftName = rootView.findViewById(id.leftName)
        rightAvatar = rootView.findViewById(id.rightAvatar)
        rightName = rootView.findViewById(id.rightName)
        descView = rootView.findViewById(id.desc)
        leftAvatar.setDebounceClickListener(leftClickListener)
        rightAvatar.setDebounceClickListener(rightClickListener)
        return rootView
    }

    override fun showData(position: Int, itemData: FamilyLoveBoardItem) {
        // The rank is displayed as the string supplied by the item, not derived from the adapter
        // position.
        rankView.text = itemData.rank
        AvatarBinder.bindAvatar(leftAvatar, itemData.leftLoadParam)
        leftName.setUser(itemData.maleUser)
        AvatarBinder.bindAvatar(rightAvatar, itemData.rightLoadParam)
        rightName.setUser(itemData.femaleUser)
        descView.text = itemData.desc
        // Both avatars carry the same item, so the listener's kind alone decides which user is
        // opened.
        leftAvatar.setViewTagSafe(itemData)
        rightAvatar.setViewTagSafe(itemData)
    }

    private class FamilyLoveBoardClickListener private constructor(private val kind: Int) :
        View.OnClickListener {

        override fun onClick(v: View) {
            when (kind) {
                0 -> {
                    v.track()
                    // A missing tag, a null maleUser or no top activity each end the click without
                    // opening anything.
                    v.getViewTagValue<FamilyLoveBoardItem>()?.maleUser?.let { user ->
                        App.getInstance().topActivity
                            ?.let { Router.getInstance().openUserProfile(it, user) }
                    }
                }
                1 -> {
                    v.track()
                    // This mirrors the left side, but uses femaleUser for the right avatar.
                    v.getViewTagValue<FamilyLoveBoardItem>()?.femaleUser?.let { user ->
                        App.getInstance().topActivity
                            ?.let { Router.getInstance().openUserProfile(it, user) }
                    }
                }
            }
        }

        companion object {
            val LEFT_CLICK = FamilyLoveBoardClickListener(0)
            val RIGHT_CLICK = FamilyLoveBoardClickListener(1)
        }
    }
}

/*
 * Binds a chat message that carries another user's profile card, in one of two layouts picked by
 * the shared useNewLayout flag. createView inflates the chosen binding, attaches the card click
 * listener and sets up the inner list adapter; showData reads the flag again, fills only the
 * matching binding and stores the item on the root view. Tapping the card reads that item back
 * from the root to open the user's profile and log an analytics event. Because the flag is read at
 * both steps, a holder created under one value and bound under the other finds its binding null
 * and is left unfilled.
 */
package app.chat.item

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.message.item.UserCardItem
import profile.card.UserProfileCard.PhotoItem
import profile.card.UserProfileCard.ProfileInfoItem as UserProfileInfoItem
import app.context.CommonHelper
import app.databinding.ItemChatMessageNewUserCardBinding
import app.databinding.ItemChatMessageUserCardBinding
import app.analytics.Analytics
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import app.ui.click.decoration.GridSpacingDecoration
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

class UserCardViewHolder : app.list.BaseItemViewHolder<UserCardItem>() {
    /**
     * createView sets one of these two bindings, according to useNewLayout at that moment; the
     * other stays null.
     */
    private var viewBinding: ItemChatMessageUserCardBinding? = null
    private var viewBindingGroupB: ItemChatMessageNewUserCardBinding? = null
    /**
     * Each holder owns its inner adapters: infoAdapter feeds the old layout's info rows and
     * momentAdapter the new layout's photo row.
     */
    private val infoAdapter = app.list.ListAdapter2<UserProfileInfoItem>()
    private val momentAdapter = app.list.ListAdapter2<PhotoItem>()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        if (!useNewLayout) {
            val inflate = ItemChatMessageUserCardBinding.inflate(layoutInflater, parent, false)
            inflate.root.setOnClickListener(cardClickListener)
            // Info rows are type 0 of the inner adapter; photos in the new layout use type 1 with
            // UserCardImageViewHolder.
            infoAdapter.registerViewHolder(0, null, ChatUserCardInfoViewHolder::class.java, 3)
            inflate.infoRecyclerView.adapter = infoAdapter
            viewBinding = inflate
            return viewBinding!!.root
        }
        val inflate2 = ItemChatMessageNewUserCardBinding.inflate(layoutInflater, parent, false)
        inflate2.root.setOnClickListener(cardClickListener)
        momentAdapter.registerViewHolder(1, null, UserCardImageViewHolder::class.java, 3)
        inflate2.rvCardUserMoment.addItemDecoration(GridSpacingDecoration(5, 4, 0, false))
        inflate2.rvCardUserMoment.adapter = momentAdapter
        viewBindingGroupB = inflate2
        return viewBindingGroupB!!.root
    }

    override fun showData(position: Int, itemData: UserCardItem) {
        if (!useNewLayout) {
            val userCardBinding = viewBinding
            if (userCardBinding != null) {
                AvatarBinder.bindAvatar(
                    userCardBinding.avatar, itemData.userCard.user, 48,
                    showBorder = true, borderWidth = 1, borderColor = R.color.user_info_avatar_border
                )
                itemData.userCard.user?.let { userCardBinding.name.setUser(it) }
                userCardBinding.basicInfoDesc.text = itemData.userCard.basicInfoDesc
                val user = itemData.userCard.user
                // With a null user the sex icon falls back to the her icon, since only a non-null
                // male user picks the his icon.
                userCardBinding.ivSexDesc.setImageResource(
                    if (user != null && user.isMale) R.drawable.chat_message_user_card_his_icon
                    else R.drawable.chat_message_user_card_her_icon
                )
                userCardBinding.verify.verify.isSelected = itemData.userCard.isVerified
                val infoItems = itemData.userCard.infoItems
                // A null infoItems list leaves infoAdapter with whatever rows it held before.
                if (infoItems != null) {
                    infoAdapter.setItems(infoItems)
                    infoAdapter.notifyDataSetChanged()
                }
                // Storing the item on the root is what lets cardClickListener, attached to the
                // same root, find the card to open.
                ViewUtils.setViewData(userCardBinding.root, itemData)
            }
        } else {
            val itemChatMessageNewUserCardBinding = viewBindingGroupB
            if (itemChatMessageNewUserCardBinding != null) {
                // The new layout needs a user: the !! here and below throw NullPointerException
                // when userCard.user is null.
                itemChatMessageNewUserCardBinding.name.setUser(itemData.userCard.user!!)
                itemChatMessageNewUserCardBinding.tvCardUserDesc.text = itemData.userCard.basicInfoDesc
                itemChatMessageNewUserCardBinding.verify.verify.isSelected = itemData.userCard.isVerified
                val user2 = itemData.userCard.user!!
                val address = user2.city + user2.county
                // The address is city followed by county. When the joined text is empty, the view
                // is set to GONE, else shown again (a recycled view may have hidden it).
                if (!TextUtils.isEmpty(address)) {
                    itemChatMessageNewUserCardBinding.tvAddress.text = address
                    itemChatMessageNewUserCardBinding.tvAddress.visibility = View.VISIBLE
                } else {
                    itemChatMessageNewUserCardBinding.tvAddress.visibility = View.GONE
                }
                itemChatMessageNewUserCardBinding.tvSexDesc.setText(
                    if (user2.isMale) R.string.chat_message_his_info else R.string.chat_message_her_info
                )
                val photos = itemData.userCard.photos
                if (photos != null) {
                    // A null photos list skips this block, keeping the previous visibility,
                    // background and constraints; an empty list hides the photo row and pins the
                    // bottom of tvKnowIt to the description text.
                    if (photos.isEmpty()) {
                        val layoutParams = itemChatMessageNewUserCardBinding.tvKnowIt.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.bottomToBottom = R.id.tv_card_user_desc
                        layoutParams.bottomMargin = 0
                        itemChatMessageNewUserCardBinding.llCardUserMoment.visibility = View.GONE
                        itemChatMessageNewUserCardBinding.ivBg.setImageResource(R.drawable.chat_message_user_card_new_no_photo_background)
                    } else {
                        itemChatMessageNewUserCardBinding.llCardUserMoment.visibility = View.VISIBLE
                        itemChatMessageNewUserCardBinding.ivBg.setImageResource(R.drawable.chat_message_user_card_new_background_top)
                        // At most five photos are shown on the card.
                        if (photos.size > 5) {
                            // For 7 photos, subList(0, 5) passes the first five, indices 0 to 4;
                            // for 3 photos the whole list goes in.
                            momentAdapter.setItems(photos.subList(0, 5))
                        } else {
                            momentAdapter.setItems(photos)
                        }
                        momentAdapter.notifyDataSetChanged()
                        // Constraining both the top and the bottom of tvKnowIt to the photo row
                        // centers it vertically against that row.
                        val layoutParams2 = itemChatMessageNewUserCardBinding.tvKnowIt.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams2.bottomToBottom = R.id.ll_card_user_moment
                        layoutParams2.bottomMargin = 0
                        layoutParams2.topToTop = R.id.ll_card_user_moment
                    }
                }
                ViewUtils.setViewData(itemChatMessageNewUserCardBinding.root, itemData)
            }
        }
    }

    // Opens the profile of the card's user from the top activity.
    private val cardClickListener = View.OnClickListener { view ->
        ClickTracker.trackClick(view)
        // The click is ignored when the root holds no UserCardItem, when the activity lookup gives
        // null or when the card has no user; analytics is logged only after the profile is opened.
        val userCardItem = ViewUtils.getViewData(view) as UserCardItem? ?: return@OnClickListener
        val activity = CommonHelper.createFromKey("App.getInstance()") ?: return@OnClickListener
        Router.instance.openUserProfile(activity, userCardItem.userCard.user ?: return@OnClickListener, from = "chat")
        Analytics.getInstance().logEvent("information_card_click")
        Analytics.getInstance().flush()
    }

    companion object {
        // Selects the card layout with the user's photos.
        @JvmField
        var useNewLayout: Boolean = false
    }
}

/*
 * Binds one nearby-user row in the list. createView inflates the layout once, caches its child
 * views and attaches two shared click listeners. showData then fills those views for each item and
 * stores the item as a tag on the row, the sollatix button and the avatar. The listeners keep no
 * item of their own; at click time they read the item back from the clicked view's tag. A button
 * click either opens the chat or sends a coin sollatix request. A row click opens the profile,
 * first through RoomData when a room is open.
 */
package app.fate.list.item

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.emoji.widget.EmojiTextView
import app.analytics.EventLogger
import app.coin.sollatix.CoinSollatixRequestCallback
import com.obvovik.base.app.App
import app.font.ApiUrls
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.media.NicknameColorHelper
import app.track.ClickTracker
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.analytics.Analytics
import app.list.BaseItemViewHolder
import androidx.fragment.app.FragmentActivity

/**
 * The lateinit views are assigned only in createView, so createView must run before any showData
 * or partial bind. The three nullable views are only ever used through ?., so a missing view is
 * skipped during binding.
 */
class NearbyUserHolder : BaseItemViewHolder<MainFateNearbyUserItem>() {
    private lateinit var mAvatar: UserAvatarDraweeView
    private lateinit var mName: UserNameTextView
    private lateinit var mTag: EmojiTextView
    private lateinit var mSoliloquy: EmojiTextView
    private lateinit var mSollatix: TextView
    private lateinit var lantaRenEnter: Group
    private lateinit var mVipIcon: SimpleDraweeView
    private lateinit var ivLabel: ImageView
    private lateinit var lantaRenBackground: ImageView
    private var onlineStatusIcon: ImageView? = null
    private var voiceChatText: TextView? = null
    private var realPersonIcon: ImageView? = null

    /**
     * A full bind rewrites every view, so nothing shown for a previously bound item survives on a
     * recycled row.
     */
    override fun showData(position: Int, itemData: MainFateNearbyUserItem) {
        val item = itemData
        mName.setUser(item.user)
        NicknameColorHelper.setNicknameColor(mName, item.user.nicknameColor)
        // TextUtils.isEmpty is true for both null and "", so either value hides the VIP icon
        // instead of binding an empty image.
        if (TextUtils.isEmpty(item.vipInfo.icon)) {
            mVipIcon.visibility = View.GONE
        } else {
            mVipIcon.visibility = View.VISIBLE
            AvatarBinder.bindAvatar(mVipIcon, item.vipInfo.imageLoadParamWithName)
        }
        // The label is a URL loaded with Glide. An empty or null label hides the view, so a
        // recycled row does not keep the previous user's label.
        if (TextUtils.isEmpty(item.user.membershipLabel)) {
            ivLabel.visibility = View.GONE
        } else {
            ivLabel.visibility = View.VISIBLE
            Glide.with(ivLabel.context).load(item.user.membershipLabel).into(ivLabel)
        }
        mTag.text = item.tag
        mSoliloquy.text = item.soliloquy
        // The same method serves the partial bind, so both paths set the button's selection and
        // text the same way.
        updateSollatixState(item)
        // The avatar is requested at 68 by 68 with a corner radius of 20, whatever size the source
        // image has.
        AvatarBinder.bindAvatar(mAvatar, DraweeImageRequest.Builder().setSource(item.user.avatar).setWidth(68).setHeight(68).setCornerRadius(20f).build())
        // The real-person icon follows item.verify alone. Rows whose layout lacks ivRealPerson
        // skip this step.
        realPersonIcon?.visibility = if (item.verify) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // An open voice room takes priority over an open live room. In either case the room entry
        // replaces the sollatix button, so only one of the two is ever visible.
        if (item.lantaRenOpen) {
            mSollatix.visibility = View.GONE
            lantaRenEnter.visibility = View.VISIBLE
            voiceChatText?.text = "语音聊天中"
        } else if (item.liveRoomOpen) {
            mSollatix.visibility = View.GONE
            lantaRenEnter.visibility = View.VISIBLE
            voiceChatText?.text = "直播聊天中"
        } else {
            lantaRenEnter.visibility = View.GONE
            mSollatix.visibility = View.VISIBLE
        }
        // The online indicator follows onlineInfo.online, and it is set on every bind so that
        // recycled rows stay correct.
        onlineStatusIcon?.visibility = if (item.onlineInfo.online) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The row, the sollatix button and the avatar carry the item as a tag. The shared click
        // listeners read it back from the clicked view, so these tags must be refreshed on every
        // bind or a recycled row opens the previous user.
        ViewUtils.setTag(mCurrentView, item)
        ViewUtils.setTag(mSollatix, item)
        ViewUtils.setTag(mAvatar, item)
    }

    /**
     * A partial rebind only refreshes the sollatix state. A null item still reaches super, but skips
     * the update.
     */
    override fun showDataPartial(position: Int, itemData: MainFateNearbyUserItem?, payloads: List<Any>) {
        val item = itemData
        super.showDataPartial(position, item, payloads)
        if (item != null) {
            updateSollatixState(item)
        }
    }

    /**
     * Shared by full and partial binds. Selection and text both follow yetSollatix, so they cannot
     * disagree.
     */
    private fun updateSollatixState(item: MainFateNearbyUserItem) {
        mSollatix.isSelected = item.yetSollatix
        mSollatix.text = if (item.yetSollatix) "私信" else "搭讪"
    }

    /**
     * The view is inflated with attachToRoot false, so the parent only supplies layout params and
     * the caller decides when to add it.
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_main_fate_user_new, parent, false)
        mAvatar = view.findViewById(R.id.avatar)
        mName = view.findViewById(R.id.name)
        mVipIcon = view.findViewById(R.id.vip_icon)
        ivLabel = view.findViewById(R.id.user_iv_label)
        mTag = view.findViewById(R.id.tag)
        mSoliloquy = view.findViewById(R.id.soliloquy)
        mSollatix = view.findViewById(R.id.sollatix_button)
        lantaRenEnter = view.findViewById(R.id.voice_room_enter)
        lantaRenBackground = view.findViewById(R.id.voice_room_bg)
        onlineStatusIcon = view.findViewById(R.id.iv_online_status_new)
        voiceChatText = view.findViewById(R.id.tvVoiceIng)
        realPersonIcon = view.findViewById(R.id.ivRealPerson)
        // Both listeners are single companion instances shared by every row. They work only
        // because showData tags each view with its item.
        ViewUtils.setClickListener(view, onItemClick)
        ViewUtils.setClickListener(mSollatix, onSollatixClick)
        return view
    }

    companion object {
        /**
         * One listener is created per action code and reused by every NearbyUserHolder.
         */
        private val onItemClick = ActionClickListener.getItemListener()

        private val onSollatixClick = ActionClickListener.getSollatixListener()
    }

    // action 0 handles the sollatix button, action 1 a click on the whole item
    internal class ActionClickListener private constructor(private val action: Int) : View.OnClickListener {
        /**
         * The action code is fixed at construction. A code other than 0 or 1 falls through to the
         * empty else branch, and the click does nothing.
         */
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    ClickTracker.trackClick(v)
                    // The tag is cast to a nullable item. A view with no tag is therefore ignored
                    // instead of throwing, although a tag of another type would still fail the
                    // cast.
                    val item = ViewUtils.getTag(v) as MainFateNearbyUserItem?
                    if (item != null) {
                        // Once yetSollatix is true, the button opens the chat with the user
                        // directly and sends no request. This matches the button text set in
                        // updateSollatixState.
                        if (item.yetSollatix) {
                            Router.getInstance().openChat(item.user.uid, "", "home_list_location")
                        } else {
                            // A fresh object serves as the request tag. The same instance is
                            // handed to CoinSollatixRequestCallback, so the callback and the
                            // request share one identity.
                            val requestTag = Any()
                            val request = JsonEventRequest(requestTag, CoinSollatixEvent::class.java)
                            val requestData = request.requestData
                            requestData.setRequestUrl(ApiUrls.COIN_SOLLATIX)
                            // The request is sent with an empty source, and its result is handled
                            // by CoinSollatixRequestCallback.
                            requestData.addQueryData("to", item.user.uid)
                            requestData.addQueryData("source", "")
                            request.setRequestFinishHandler(CoinSollatixRequestCallback(requestTag, ""))
                            // In the same click, right after enqueue, a "greet" event with from =
                            // "feed" is logged and flush is called. The event is not logged when
                            // the tracker is not an EventLogger, but flush is still called.
                            request.enqueue()
                            val params = Bundle()
                            params.putString("from", "feed")
                            (Analytics.getInstance().tracker as EventLogger?)?.logEvent("greet", params)
                            Analytics.getInstance().flush()
                        }
                    }
                }
                1 -> {
                    ClickTracker.trackClick(v)
                    // The top activity is read at click time, not taken from the view. If there is
                    // none, the click returns before the tag is read.
                    val currentActivity: FragmentActivity =
                        App.getInstance().topActivity ?: return
                    val item = ViewUtils.getTag(v) as MainFateNearbyUserItem?
                    if (item != null) {
                        // When a room is open, the room status is fetched first. SollatixRouteTask
                        // then opens the profile.
                        if (item.lantaRenOpen || item.liveRoomOpen) {
                            // Either kind of open room takes this path. The room status is
                            // requested with a new object as its tag and "home_list_location" as
                            // its source, and SollatixRouteTask is passed along to open the
                            // profile.
                            RoomData.getUserLantaRenStatus(
                                Any(),
                                item.user.uid,
                                "home_list_location",
                                SollatixRouteTask(currentActivity, item)
                            )
                        } else {
                            // With no open room, the profile opens at once with the same source
                            // string as the room path.
                            Router.getInstance().openUserProfile(
                                currentActivity,
                                item.user,
                                from = "home_list_location"
                            )
                        }
                    }
                }
                else -> {
                }
            }
        }

        companion object {

            /**
             * The constructor is private, so this factory and getItemListener are the only ways to
             * create a listener. They fix the codes 0 and 1 that onClick switches on.
             */
            fun getSollatixListener(): ActionClickListener {
                return ActionClickListener(0)
            }

            fun getItemListener(): ActionClickListener {
                return ActionClickListener(1)
            }
        }

    }
}

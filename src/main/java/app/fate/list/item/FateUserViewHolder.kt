/*
 * Binds one user row of the fate list: createView inflates the layout and finds its views, and
 * showData fills them from a MainFateUserItem and attaches that item to the row, avatar and greet
 * button. Two shared FateUserClickListener instances handle taps by reading the attached item back
 * from the tapped view. A greet tap opens a chat if the user was already greeted; otherwise it
 * sends a coin greet request and logs a greet analytics event. A row tap enters the user's voice
 * or live room, or opens the profile when no room is open.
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
import app.media.NicknameColorHelper
import app.track.ClickTracker
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.feature.fate.model.MainFateUserItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.analytics.Analytics
import app.list.BaseItemViewHolder

class FateUserViewHolder : BaseItemViewHolder<Any?>() {
    companion object {
        /**
         * Each listener holds only its type, so one instance of each is shared by every holder;
         * which user was tapped comes from the data attached to the view.
         */
        @JvmStatic
        val itemClickListener: View.OnClickListener = FateUserClickListener(FateUserClickListener.TYPE_ROOM)

        @JvmStatic
        val sollatixClickListener: View.OnClickListener = FateUserClickListener(FateUserClickListener.TYPE_SOLLATIX)
    }

    /**
     * The lateinit views are assigned in createView; calling showData first would throw.
     */
    lateinit var mAvatar: UserAvatarDraweeView
    lateinit var mName: UserNameTextView
    lateinit var mVipIcon: SimpleDraweeView
    lateinit var ivLabel: ImageView
    lateinit var mTag: EmojiTextView
    lateinit var mSoliloquy: EmojiTextView
    lateinit var mSollatix: TextView
    lateinit var lantaRenEnter: Group
    lateinit var lantaRenBg: ImageView

    /**
     * These three are used only through safe calls, so binding still works if the layout lacks
     * these ids.
     */
    var onlineStatus: ImageView? = null
    var voiceIng: TextView? = null
    var realPerson: ImageView? = null


    /**
     * Also called by showDataPartial, so a greet state change can be shown without rebinding the
     * whole row.
     */
    fun setSollatixState(item: MainFateUserItem) {
        mSollatix.isSelected = item.yetSollatix
        mSollatix.text = if (item.yetSollatix) "私信" else "搭讪"
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_main_fate_user_new, parent, false)
        mAvatar = view.findViewById<UserAvatarDraweeView>(R.id.avatar)
        mName = view.findViewById<UserNameTextView>(R.id.name)
        mVipIcon = view.findViewById(R.id.vip_icon)
        ivLabel = view.findViewById(R.id.user_iv_label)
        mTag = view.findViewById(R.id.tag)
        mSoliloquy = view.findViewById(R.id.soliloquy)
        mSollatix = view.findViewById(R.id.sollatix_button)
        lantaRenEnter = view.findViewById(R.id.voice_room_enter)
        lantaRenBg = view.findViewById(R.id.voice_room_bg)

        onlineStatus = view.findViewById(R.id.iv_online_status_new)
        voiceIng = view.findViewById(R.id.tvVoiceIng)
        realPerson = view.findViewById(R.id.ivRealPerson)


        // The row click listener goes on the whole item view, and the greet button gets its own
        // listener, so its taps never reach the row listener.
        ViewUtils.setClickListener(view, itemClickListener)
        ViewUtils.setClickListener(mSollatix, sollatixClickListener)
        return view
    }

    override fun showData(position: Int, itemData: Any?) {
        // The cast throws if the adapter passes any other type, since the binder is declared for
        // Any?.
        itemData as MainFateUserItem

        mName.setUser(itemData.user)
        NicknameColorHelper.setNicknameColor(mName, itemData.user.nicknameColor)

        // Each optional badge is set to GONE as well as VISIBLE, because recycled rows keep the
        // visibility from their previous user.
        if (TextUtils.isEmpty(itemData.vipInfo.icon)) {
            mVipIcon.visibility = View.GONE
        } else {
            mVipIcon.visibility = View.VISIBLE
            AvatarBinder.loadImage(mVipIcon, itemData.vipInfo.imageLoadParamWithName)
        }

        if (TextUtils.isEmpty(itemData.user.membershipLabel)) {
            ivLabel.visibility = View.GONE
        } else {
            ivLabel.visibility = View.VISIBLE
            Glide.with(ivLabel.context).load(itemData.user.membershipLabel).into(ivLabel)
        }


        mTag.text = itemData.tag
        mSoliloquy.text = itemData.soliloquy
        setSollatixState(itemData)

        AvatarBinder.bindWithDefaults(mAvatar, itemData.user, 68, cornerRadius = ViewUtils.dpToPx(20))
        realPerson?.visibility = if (itemData.verify) View.VISIBLE else View.GONE
        // A room row hides the greet button and shows the room entry. With no open room the
        // greet button is shown and the room entry hidden again.
        if (itemData.lantaRenOpen) {
            lantaRenEnter.visibility = View.VISIBLE
            voiceIng?.text = "语音聊天中"
            mSollatix.visibility = View.GONE
        } else if (itemData.liveRoomOpen) {
            mSollatix.visibility = View.GONE
            voiceIng?.text = "直播聊天中"
            lantaRenEnter.visibility = View.VISIBLE
        } else {
            lantaRenEnter.visibility = View.GONE
            mSollatix.visibility = View.VISIBLE
        }
        onlineStatus?.visibility = if (itemData.onlineInfo.online) View.VISIBLE else View.GONE

        // The shared listeners read the item back from these views, so this must run on every
        // bind; otherwise a recycled row would act on its previous user.
        ViewUtils.setViewData(mCurrentView, itemData)
        ViewUtils.setViewData(mSollatix, itemData)
        ViewUtils.setViewData(mAvatar, itemData)
    }

    override fun showDataPartial(position: Int, data: Any?, payloads: MutableList<Any>) {
        // Null data returns early; the payloads are ignored, and only the greet button's state and
        // label are refreshed.
        val item = data as MainFateUserItem? ?: return
        setSollatixState(item)
    }


    /**
     * type selects the branch in onClick: TYPE_SOLLATIX for the greet button, TYPE_ROOM for the
     * row.
     */
    class FateUserClickListener(private val type: Int) : View.OnClickListener {
        companion object {
            const val TYPE_SOLLATIX = 0 //搭讪
            const val TYPE_ROOM = 1   //点击item（进入详情or语音）
        }

        override fun onClick(view: View?) {
            when (type) {
                TYPE_SOLLATIX -> {
                    ClickTracker.trackClick(view)
                    val user = ViewUtils.getViewData(view) as MainFateUserItem? ?: return
                    // An already greeted user opens the chat directly and no greet request is
                    // sent.
                    if (user.yetSollatix) {
                        Router.getInstance().openChat(user.user.uid, "", "home_list_find")
                    } else {
                        // A fresh lock for each tap, shared with CoinSollatixRequestCallback so that
                        // callback can match the result to this request.
                        val lock = Any()
                        val request = JsonEventRequest(lock, CoinSollatixEvent::class.java)
                        request.requestData.run {
                            requestUrl = ApiUrls.coinSollatix
                            addQueryData("to", user.user.uid)
                            addQueryData("source", "")
                        }
                        request.setRequestFinishHandler(CoinSollatixRequestCallback(lock, ""))
                        request.enqueue()
                        // The greet is logged with from = "feed"; when the tracker is null nothing
                        // is logged, but flush still runs.
                        val bundle = Bundle()
                        bundle.putString("from", "feed")
                        (Analytics.getInstance().tracker as EventLogger?)?.logEvent("greet", bundle)
                        Analytics.getInstance().flush()
                    }
                }
                TYPE_ROOM -> {
                    ClickTracker.trackClick(view)
                    // Without a top activity nothing opens, although the click has already been
                    // tracked.
                    val activity = App.getInstance().topActivity ?: return
                    val user = ViewUtils.getViewData(view) as MainFateUserItem? ?: return
                    if (user.lantaRenOpen || user.liveRoomOpen) {
                        // Example: a live room at position 1 gives "second_user", a live room at
                        // any other position gives "fate_list", and a voice room alone keeps
                        // "home_list_find".
                        var source = "home_list_find"
                        if (user.liveRoomOpen) {
                            source = if (user.getPosition() == 1) {
                                "second_user"
                            } else {
                                "fate_list"
                            }
                        }
                        // The room status lookup gets a fresh lock, and FindRouteTask holds the
                        // activity and the tapped item for the result.
                        val findRouteTask = FindRouteTask(activity, user)
                        RoomData.getUserLantaRenStatus(Any(), user.user.uid, source,
                                findRouteTask)
                    } else {
                        // With no open room, the tap opens the user's profile.
                        Router.getInstance().openUserProfile(activity, user.user, from = "home_list_find")
                    }
                }
            }
        }
    }

}

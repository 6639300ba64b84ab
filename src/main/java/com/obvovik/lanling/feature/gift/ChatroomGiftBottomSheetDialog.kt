package com.obvovik.lanling.feature.gift

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.font.ApiUrls
import app.gift.dialog.chat.ChatroomGiftDismissListener
import app.gift.dialog.chat.ChatroomGiftPageChangeListener
import app.gift.fragment.BackpackGiftFragment
import app.gift.fragment.NormalGiftFragment
import com.bellenor.coudui.R
import com.obvovik.base.app.App
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.AvroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.BackpackGiftListEvent
import com.obvovik.lanling.event.gift.ChatroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.event.gift.LiveroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.feature.gift.data.GiftData
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Gift panel of the rooms: a voice (AV) room, a live room or a chat room. It lists the normal
 * gifts and the backpack for the target user, and sends the chosen gift through the request of
 * its room kind; the panel closes once the server took the gift, and the send button comes back
 * on an error.
 */
class ChatroomGiftBottomSheetDialog : BaseFragment() {

    /** Tag of every request this panel sends; answers with another tag are not for it. */
    val requestTag = Any()

    lateinit var fragmentAdapter: TabPagerAdapter

    private var selectedGift: Gift? = null

    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chatroom_gift_dialog, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val titles: List<CharSequence> = listOf(getString(R.string.gift_tab_normal_gift), getString(R.string.gift_tab_backpack_gift))
        val fragments: List<Fragment> = listOf(NormalGiftFragment.newInstance(), BackpackGiftFragment())
        fragmentAdapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        val pager = view.findViewById<ViewPager>(R.id.view_pager)
        pager.offscreenPageLimit = fragments.size
        pager.adapter = fragmentAdapter
        pager.addOnPageChangeListener(ChatroomGiftPageChangeListener(this))
        pager.currentItem = 0

        view.findViewById<View>(R.id.viewBg).setOnClickListener(ChatroomGiftDismissListener(this))
        view.findViewById<TextView>(R.id.coin_recharge_button).setOnClickListener {
            Router.getInstance().openCoinProductList(App.getInstance().topActivity, arguments?.getString(KEY_FROM) ?: "")
        }
        view.findViewById<Button>(R.id.send_button).setOnClickListener { sendGift(it) }

        AppEventBus.bindContainerAndHandler(this, EventHandler())

        val user = arguments?.getSerializable(KEY_USER) as? User ?: return
        // The gift pages hear the lists only once the pager made them, at its first layout: asked
        // before, a quick answer came while there was no page to show it.
        pager.doOnLayout {
            JsonEventRequest(requestTag, GiftListEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.GIFT_LIST)
                requestData.addPostData("toUid", user.uid)
                requestData.addPostData("from", arguments?.getString(KEY_FROM))
            }.enqueue()
            JsonEventRequest(requestTag, BackpackGiftListEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.BACKPACK_GIFT_LIST)
                requestData.addPostData("bizType", "gift")
            }.enqueue()
        }
    }

    /** Clears the container background so the sheet's own layout shows through. */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun sendGift(button: View) {
        val args = arguments ?: return
        val user = args.getSerializable(KEY_USER) as? User ?: return
        val gift = selectedGift ?: return
        val roomId = args.getString(KEY_ROOM_ID)
        val from = args.getString(KEY_FROM)
        when (args.getString(KEY_KIND)) {
            KIND_AV_ROOM -> GiftData.giveAvRoomGift(requestTag, user.uid, gift.id, roomId, 1, from, gift.giftType)
            KIND_LIVE_ROOM -> GiftData.giveLiveRoomGift(requestTag, user.uid, gift.id, roomId, 1, from, gift.giftType)
            KIND_CHATROOM -> GiftData.giveChatroomGift(
                requestTag, user.uid, gift.id, roomId, args.getString(KEY_CHAT_ID), 1, from, gift.giftType
            )
            else -> return
        }
        // Off until the answer, so a second tap cannot send the gift twice.
        button.isEnabled = false
    }

    private fun onGiftTaken() {
        if (isAdded) dismiss()
    }

    inner class EventHandler : SimpleEventHandler() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: GiftListEvent) {
            if (event.isNotFromThisRequestTag(requestTag)) return
            findViewById<TextView>(R.id.balance).text = "${event.coinBalance}"
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: GiftSelectEvent) {
            selectedGift = event.item
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: AvroomGiveGiftAndSendMessageEvent) {
            if (!event.isNotFromThisRequestTag(requestTag)) onGiftTaken()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: LiveroomGiveGiftAndSendMessageEvent) {
            if (!event.isNotFromThisRequestTag(requestTag)) onGiftTaken()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: ChatroomGiveGiftAndSendMessageEvent) {
            if (!event.isNotFromThisRequestTag(requestTag)) onGiftTaken()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: ErrorMessageEvent) {
            if (event.isNotFromThisRequestTag(requestTag)) return
            // The send failed: sending may be tried again.
            findViewById<Button>(R.id.send_button).isEnabled = true
        }
    }

    companion object {
        private val TAG = ChatroomGiftBottomSheetDialog::class.java.simpleName
        private const val KEY_KIND = "kind"
        private const val KEY_USER = "key_user"
        private const val KEY_ROOM_ID = "room_id"
        private const val KEY_CHAT_ID = "chat_id"
        private const val KEY_FROM = "from"
        private const val KEY_TO_SEAT_PARTNER = "to_seat_partner"
        private const val KIND_AV_ROOM = "av_room"
        private const val KIND_LIVE_ROOM = "live_room"
        private const val KIND_CHATROOM = "chatroom"

        private fun show(fragmentManager: FragmentManager, args: Bundle) {
            ChatroomGiftBottomSheetDialog().apply { arguments = args }.show(fragmentManager, TAG)
        }

        /** Gift panel of the voice room roomId, aimed at user. */
        @JvmStatic
        fun showAvRoomGift(fragmentManager: FragmentManager, roomId: String?, user: User?) {
            show(fragmentManager, Bundle().apply {
                putString(KEY_KIND, KIND_AV_ROOM)
                putString(KEY_ROOM_ID, roomId)
                putSerializable(KEY_USER, user)
                putString(KEY_FROM, "room")
            })
        }

        /**
         * Gift panel of the live room liveId, aimed at user; from names the room kind
         * ("live_room", "dating_live_room"). toSeatPartner: the sender sits in the room's seat
         * and gives to the guest of the other seat.
         */
        @JvmStatic
        @JvmOverloads
        fun showLiveRoomGift(
            fragmentManager: FragmentManager, liveId: String?, user: User?, from: String,
            toSeatPartner: Boolean = false
        ) {
            show(fragmentManager, Bundle().apply {
                putString(KEY_KIND, KIND_LIVE_ROOM)
                putString(KEY_ROOM_ID, liveId)
                putSerializable(KEY_USER, user)
                putString(KEY_FROM, from)
                putBoolean(KEY_TO_SEAT_PARTNER, toSeatPartner)
            })
        }

        /** Gift panel of the chat room roomId (conversation chatId), aimed at user. */
        @JvmStatic
        @JvmOverloads
        fun showChatroomGift(
            fragmentManager: FragmentManager, chatId: String?, roomId: String?, user: User?,
            from: String = "chatroom"
        ) {
            show(fragmentManager, Bundle().apply {
                putString(KEY_KIND, KIND_CHATROOM)
                putString(KEY_CHAT_ID, chatId)
                putString(KEY_ROOM_ID, roomId)
                putSerializable(KEY_USER, user)
                putString(KEY_FROM, from)
            })
        }
    }
}

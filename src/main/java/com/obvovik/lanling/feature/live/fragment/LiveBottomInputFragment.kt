/*
 * Drives the bottom input bar of a live room. onCreate reads the room id, live id, live type, role
 * and receiver from the arguments, or from saved state after recreation, and fills the
 * LiveRoomState. It then sets the bar's visibility and wires its buttons, which post app events or
 * send a voice request. Replies come back through BindEventHandler, bound on AppEventBus, which
 * mutes or unmutes the local audio stream, updates mic visibility and live type, and inserts
 * mentions. receiver is set only in onCreate, so it must run before any listener fires.
 */
package com.obvovik.lanling.feature.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.core.ToastHelper
import app.base.sheet.BaseFragment2
import app.databinding.InputBarBinding2
import app.live.room.LiveRoomState
import app.live.listener.MessageSendListener
import app.live.listener.MentionDeleteKeyListener
import app.live.listener.GiftButtonClickListener
import app.font.ApiUrls
import app.util.lazyFast
import app.main.core.util.release.Releasable
import app.util.ViewUtils
import com.netease.lava.nertc.sdk.NERtcEx
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.event.live.LiveMicUpdateEvent
import com.obvovik.lanling.event.live.LiveMultiShowGiftEvent
import com.obvovik.lanling.event.live.LiveOperateEvent
import com.obvovik.lanling.event.live.LiveOperateUserVoice
import com.obvovik.lanling.event.live.LiveUpdateRoomType
import com.obvovik.lanling.event.live.ShowMaskCoverGuideEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.live.LiveManager
import app.threading.CancellableTask
import app.util.KeyboardUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LiveBottomInputFragment: BaseFragment2(), LifecycleEventObserver {
    /**
     * Inflated with no parent on first access and then reused, so onCreateView hands back the same
     * root each time.
     */
    private val viewBindingLazy = lazyFast { InputBarBinding2.inflate(layoutInflater, null, false) }

    val binding: InputBarBinding2 by viewBindingLazy
    private var from: String? = null
    private var chatRoomId: String? = null
    var liveId: String? = null
    var liveType: String? = null
    /**
     * Stays null only when neither the arguments nor the saved state supplied it; onCreate then
     * stops before wiring anything.
     */
    private var role: Boolean? = null

    lateinit var receiver: User

    private var disposable: Releasable? = null
    private var micShown = false
    /**
     * Gets one entry for each mention inserted by ChatUserAtEvent, duplicates included; nothing in
     * this class removes entries.
     */
    val atUsers: MutableList<User> = mutableListOf()

    /**
     * The same object is handed to every voice request built by the mic button.
     */
    private val lock = Any()

    val messenger = LiveRoomState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            from = arguments?.getString("from")
            chatRoomId = arguments?.getString("chatRoomId")
            liveId = arguments?.getString("liveId")
            liveType = arguments?.getString("liveType")
            role = arguments?.getBoolean("role")
            // The non-null cast throws if no receiver was supplied.
            receiver = arguments?.getSerializable("receiver") as User
        } else {
            from = savedInstanceState.getString("from")
            chatRoomId = savedInstanceState.getString("chatRoomId")
            liveId = savedInstanceState.getString("liveId")
            liveType = savedInstanceState.getString("liveType")
            role = savedInstanceState.getBoolean("role")
            receiver = savedInstanceState.getSerializable("receiver") as User
        }

        // When role is null, onCreate returns here, so no click listener and no event handler get
        // bound.
        val actorRole = role ?: return
        chatRoomId?.let {
            binding.root.visibility = View.VISIBLE
            // The setting button shows only for role false; role true hides it until
            // updateMicState shows it.
            binding.btnSetting.visibility = if (!actorRole) View.VISIBLE else View.GONE
            // set up the chat room messenger for this room
            messenger.enabled = true
            messenger.message = it
            // The check runs after message is assigned, so a blank id leaves the messenger enabled
            // and then throws.
            if (it.isBlank()) {
                throw IllegalStateException("ChatRoomMessenger init failed, imRoomId is null")
            }
            messenger.reason = ""
        } ?: run {
            // Without a room id the bar is hidden, but the listeners below are still wired.
            binding.root.visibility = View.GONE
        }

        ViewUtils.setOnClick(binding.btnGift) {
            LiveMultiShowGiftEvent(receiver).post()
        }

        binding.newUserGift.setOnClickListener(GiftButtonClickListener(this))

        ViewUtils.setOnClick(binding.btnLuckYou) {
            LiveOperateEvent(3).post()
        }

        ViewUtils.setOnClick(binding.btnSetting) {
            LiveOperateEvent(1).post()
        }
        ViewUtils.setOnClick(binding.etInput) {
            KeyboardUtils.showKeyboard(it)
        }
        binding.etInput.setOnEditorActionListener(MessageSendListener(this))
        binding.etInput.setOnKeyListener(MentionDeleteKeyListener(this))
        ViewUtils.setOnClick(binding.btnMic) {
            liveId?.let {
                // A selected button sends "unmute" and an unselected one "mute"; the reply arrives
                // as LiveOperateUserVoice in BindEventHandler.
                val action = if (binding.btnMic.isSelected) "unmute" else "mute"
                val request = JsonEventRequest(lock, LiveOperateUserVoice::class.java)
                val requestData = request.requestData
                requestData.requestUrl = ApiUrls.LIVE_USER_VOICE
                requestData.addQueryData("liveId", it)
                requestData.addQueryData("action", action)
                request.enqueue()
            }
        }

        // With newPeopleExclusive true, both gift entries are hidden, and btnGift still keeps its
        // layout space. If the flag is false, missing or not a Boolean, both stay visible.
        ViewUtils.setVisible(binding.newUserGift, !(UserExtra.getInstance().extraConfig?.get("newPeopleExclusive") as? Boolean ?: false))
        binding.btnGift.visibility = if (UserExtra.getInstance().extraConfig?.get("newPeopleExclusive") as? Boolean ?: false) View.INVISIBLE else View.VISIBLE

        // Events posted by the buttons and by other screens reach this fragment through
        // BindEventHandler.
        AppEventBus.bindContainerAndHandler(this, BindEventHandler(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("chatRoomId", chatRoomId)
        outState.putString("from", from)
        outState.putString("liveId", liveId)
        outState.putString("liveType", liveType)
        // A null role is saved as false, so a restored fragment behaves as role false.
        outState.putBoolean("role", role ?: false)
        outState.putSerializable("receiver", this.receiver)

        super.onSaveInstanceState(outState)
    }

    /**
     * The mic button is always updated. The setting button follows micShown only when role is
     * true, and for other roles it keeps its state from onCreate.
     */
    fun updateMicState(micShown: Boolean, micOpened: Boolean) {
        binding.btnMic.visibility = if (micShown) View.VISIBLE else View.GONE
        binding.btnMic.isSelected = micOpened
        if (role != true) return
        binding.btnSetting.visibility = if (!micShown) View.GONE else View.VISIBLE
        // Posting to the view's queue delays ShowMaskCoverGuideEvent until the pending layout pass
        // has run.
        if (micShown) binding.btnSetting.post(MaskCoverGuideRunnable)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    }

    companion object {
        /**
         * role defaults to true and from to "default"; every value goes into the arguments, so it
         * survives recreation through onCreate.
         */
        fun create(chatRoomId: String, role: Boolean = true, from: String? = "default", receiver: User, liveId: String,
                   liveType: String?): LiveBottomInputFragment {
            val bundle = Bundle()
            bundle.putBoolean("role", role)
            bundle.putString("chatRoomId", chatRoomId)
            bundle.putString("liveId", liveId)
            bundle.putString("liveType", liveType)
            bundle.putSerializable("receiver", receiver)
            bundle.putString("from", from)
            val fragment = LiveBottomInputFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private object MaskCoverGuideRunnable : Runnable {
        override fun run() {
            ShowMaskCoverGuideEvent().post()
        }
    }

    class BindEventHandler(private val fragment: LiveBottomInputFragment) : SimpleEventHandler() {

        // 切换直播间类型
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: LiveUpdateRoomType) {
            // Later readers of liveType see the new room type.
            fragment.liveType = event.type
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(value: LiveOperateUserVoice) {
            // muteLocalAudioStream is passed the opposite of the selection state before the flip, so
            // a selected (muted) button unmutes and vice versa, and the button then flips to match.
            if (value.result) {
                // The value passed is the inverse of the selection before it flips. A selected
                // button passes false, which unmutes, and the selection then flips to false.
                LiveManager.instance.withEngine {
                    muteLocalAudioStream(!fragment.binding.btnMic.isSelected)
                }
                fragment.binding.btnMic.isSelected = !fragment.binding.btnMic.isSelected
            } else {
                ToastHelper.getInstance().showToast(value.msg, true)
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(value: LiveMicUpdateEvent) {
            fragment.updateMicState(value.show, value.mute)
            // The state is applied to the views before the flag is stored.
            fragment.micShown = value.show
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(value: ChatUserAtEvent) {
            // A mention from a message gets an "@" prefix and one from elsewhere does not. For a
            // user named Ann coming from a message, "@Ann " is inserted at the cursor.
            val atContent = if (value.isFromMessage)
                "@" + value.user.name
            else
                value.user.name
            val selectStart: Int = fragment.binding.etInput.selectionStart
            fragment.binding.etInput.text.insert(selectStart, "$atContent ")
            fragment.atUsers.add(value.user)
            // The keyboard is shown 200 ms later on the main handler, after the insertion has been
            // made.
            CancellableTask.mainHandler.postDelayed(Runnable {
                KeyboardUtils.showKeyboard(fragment.binding.etInput)
            }, 200L)
        }
    }
}

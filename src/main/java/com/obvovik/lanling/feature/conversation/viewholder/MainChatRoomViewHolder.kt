/*
 * Shows one chat room card in the conversation list. createView inflates the layout, checks that
 * each required child view exists and wraps them in a binding. showData fills in the name and
 * avatar, then, if the room has messages, starts a timer that sends each tick to
 * ChatRoomSlideAnimator. The timer and messageTask are kept as fields so a new bind or detaching
 * from the window cancels them. A tap reads the item stored on the card's root view and opens that
 * room.
 */
package com.obvovik.lanling.feature.conversation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView

import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

import app.chat.conversation.item.ChatRoomCardItem
import app.chatroom.message.ChatRoomSlideAnimator
import shared.app.core.databinding.MainConversationChatroomItemBinding
import app.image.AvatarBinder
import app.image.DraweeImageRequest as ImageLoadParam
import app.util.ViewUtils
import app.context.CommonHelper
import com.github.florent37.viewanimator.ViewAnimator

import kotlin.jvm.internal.Ref

import app.list.BaseItemViewHolder

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class MainChatRoomViewHolder : BaseItemViewHolder<ChatRoomCardItem>() {

    companion object {
        // Opens the tapped chat room from the top activity
        val sOnItemClickListener : (View) -> Unit = {
            val item = ViewUtils.getItemData(it) as ChatRoomCardItem?
            val activity = CommonHelper.getTopActivity("App.getInstance()")
            if (item != null && activity != null) {
                Router.getInstance().openChatRoom(activity, item.chatRoomId, "conversation_list")
            }
        }
    }
    /**
     * Held so the previous timer can be disposed before a new bind, on an empty list or on detach;
     * otherwise it keeps ticking on a recycled card.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Cleared together with the timer whenever the timer is stopped.
     */
    var messageTask: ViewAnimator? = null

    lateinit var viewBinding: MainConversationChatroomItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.main_conversation_chatroom_item, parent, false)
        // Each lookup throws with the ID it needed, so a layout mismatch fails here at creation
        // rather than later during binding.
        val desc = rootView.findViewById<EmojiTextView>(R.id.desc) ?: throw NullPointerException("Missing required view with ID: desc")
        val descLayout = rootView.findViewById<FrameLayout>(R.id.desc_layout) ?: throw NullPointerException("Missing required view with ID: descLayout")
        val icon = rootView.findViewById<SimpleDraweeView>(R.id.icon) ?: throw NullPointerException("Missing required view with ID: icon")
        val labelIcon = rootView.findViewById<TextView>(R.id.label_icon) ?: throw NullPointerException("Missing required view with ID: labelIcon")
        val name = rootView.findViewById<EmojiTextView>(R.id.name) ?: throw NullPointerException("Missing required view with ID: name")
        val timeDesc = rootView.findViewById<TextView>(R.id.time_desc) ?: throw NullPointerException("Missing required view with ID: timeDesc")
        val view = rootView.findViewById<View>(R.id.view) ?: throw NullPointerException("Missing required view with ID: view")
        // The root is cast to ConstraintLayout, so a different root type throws here.
        viewBinding =  MainConversationChatroomItemBinding(
            rootView as ConstraintLayout,
            desc,
            descLayout,
            icon,
            labelIcon,
            name,
            timeDesc,
            view
        )
        // Set once per view, not per bind; the clicked item is resolved at tap time.
        ViewUtils.setClickListener(viewBinding.root, sOnItemClickListener)
        return viewBinding.root
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        timerDisposable?.dispose()
        timerDisposable = null
        messageTask?.cancel()
        messageTask = null
    }

    override fun showData(position: Int, itemData: ChatRoomCardItem) {
        viewBinding.name.text = itemData.name
        AvatarBinder.instance.bindAvatar(viewBinding.icon, ImageLoadParam.newBuilder().apply{
            setSource(itemData.icon)
            setWidth(56)
            setHeight(56)
            circle = true
        }.build())
        val messageList = itemData.messageList
        if (messageList.isEmpty()) {
            timerDisposable?.dispose()
            timerDisposable = null
            messageTask?.cancel()
            messageTask = null
        } else {
            // Each bind resets the shared index to 0, and the animator receives this holder for
            // all ticks.
            val currentIndex = Ref.IntRef().apply {
                element = 0
            }
            timerDisposable?.dispose()
            // The first tick is immediate and the rest come every 3 seconds (0s, 3s, 6s…); the old
            // subscription is disposed first, so each holder runs one timer.
            timerDisposable = Observable.interval(0, 3, TimeUnit.SECONDS).compose(ViewUtils::applySchedulers).subscribe(ChatRoomSlideAnimator(this, messageList, currentIndex))
        }
        // Stored after binding so the click listener reads the current item.
        ViewUtils.setItemData(mCurrentView, itemData)
    }
}

/*
 * Binds one conversation-list row for an activity card, showing its name, a badge image, and
 * either a highlighted red-packet term or a rotating ticker over the card's message list. The
 * ticker is an Rx interval subscription that feeds LantaRenSlideAnimator. messageDisposable and
 * messageTask hold the running ticker and animation, so every bind, detach or mode switch stops
 * them before anything new starts. createView must run before showData because it sets
 * viewBinding.
 */
package com.obvovik.lanling.feature.conversation.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.florent37.viewanimator.ViewAnimator
import app.util.setOnClick
import app.util.applySchedulers
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.room.data.RoomData
import com.bellenor.coudui.R
import com.bellenor.coudui.databinding.MainConversationLantarenItemBinding
import app.chat.conversation.item.ActivityCardItem
import app.chatroom.message.LantaRenSlideAnimator
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import app.list.BaseItemViewHolder

class MainLantaRenViewHolder : BaseItemViewHolder<ActivityCardItem>() {
    companion object {
        /**
         * This one listener is shared by every row, so it reads no item data and only opens a room
         * while a top activity exists.
         */
        val sOnItemClickListener: (View) -> Unit = {
            if (App.getInstance().topActivity != null) {
                RoomData.gotoRecommendRoom(Any(), "chatList", "home_messages")
            }
        }
    }

    /**
     * Stays null when no ticker was ever started. After a detach it holds a disposed subscription,
     * which the attach hook uses as its restart signal.
     */
    var messageDisposable: Disposable? = null
    var messageTask: ViewAnimator? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view: View = layoutInflater.inflate(R.layout.main_conversation_lantaren_item, parent, false)
        viewBinding = MainConversationLantarenItemBinding.bind(view)
        viewBinding.apply {
            root.setOnClick(MainLantaRenViewHolder.sOnItemClickListener)
        }
        return viewBinding.root
    }

    /**
     * The subscription is disposed but not cleared, so reattaching can tell that a ticker was
     * stopped.
     */
    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        messageDisposable?.dispose()
        messageTask?.cancel()
        messageTask = null
    }

    /** A row attached again without a new bind (back from the list's cache) starts its ticker again. */
    override fun onViewAttackedFromWindow() {
        super.onViewAttackedFromWindow()
        // A null subscription compares false here, so red-packet and empty-list rows are not
        // rebound; the cast relies on an earlier bind.
        if (messageDisposable?.isDisposed == true) {
            showData(mPosition, mItemData as ActivityCardItem)
        }
    }

    override fun showData(position: Int, itemData: ActivityCardItem) {
        viewBinding.apply {
            name.text = itemData.name
            if (itemData.showRedPacket) {
                desc.text = itemData.term
                desc.setTextColor(Color.parseColor("#FF5670"))
                // This holder may be recycled from a ticker row, so the old ticker must be stopped
                // before the red packet is shown.
                messageDisposable?.dispose()
                messageDisposable = null
                messageTask?.cancel()
                messageTask = null
                redPacket.visibility = View.VISIBLE
            } else {
                val messageList = itemData.messageList
                when {
                    // An empty list gets no ticker, and the description is cleared.
                    messageList.isEmpty() -> {
                        desc.text = ""
                        messageDisposable?.dispose()
                        messageDisposable = null
                        messageTask?.cancel()
                        messageTask = null
                    }
                    else -> {
                        // The animator gets this shared counter so the position carries across
                        // ticks, and each bind resets it to 0.
                        val index = Ref.IntRef()
                        index.element = 0
                        // Without this, a rebind would leave two tickers running on one row.
                        messageDisposable?.dispose()
                        // The first tick fires at once, and later ticks follow at 3 s, 6 s and so
                        // on.
                        messageDisposable = Observable.interval(0L, 3L, TimeUnit.SECONDS)
                            .compose { applySchedulers(it) }
                            .subscribe(LantaRenSlideAnimator(this@MainLantaRenViewHolder, messageList, index))
                    }
                }
                desc.setTextColor(Color.parseColor("#999999"))
                redPacket.visibility = View.GONE
            }
            AvatarBinder.bindAvatar(badge,
                DraweeImageRequest.Builder()
                    .setSource(itemData.corner)
                    .setWidth(40)
                    .setHeight(32)
                    .build())
        }
    }

    /**
     * Assigned in createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: MainConversationLantarenItemBinding
}

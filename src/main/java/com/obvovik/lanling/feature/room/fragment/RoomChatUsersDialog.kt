/*
 * Full-screen dialog that lists chat conversations in a recycler panel. The inflated view is
 * wrapped in a RecyclerPanelBinding by hand. When the view is ready, a GotoChatEventHandler is
 * bound on the event bus, the adapter receives the main view holders, and AsyncRunner pairs a
 * ConversationListSupplier with a RoomChatUsersConsumer that fills a shared list. A click on the
 * dialog's parent container dismisses it.
 */
package com.obvovik.lanling.feature.room.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.sheet.BaseDialogFragment
import app.chat.conversation.item.ConversationItem
import app.chatroom.message.MainViewHolderRegistry
import app.conversation.main.diff.ConversationDiffFactory
import app.databinding.RecyclerPanelBinding
import app.async.AsyncRunner
import app.room.dialog.ConversationListSupplier
import lib.base.core.callback.ConditionSupplier
import app.room.dialog.GotoChatEventHandler
import app.room.dialog.RoomChatUsersConsumer
import com.obvovik.base.event.AppEventBus
import com.bellenor.coudui.R
import app.util.setOnClickDebounceListener as touchOutSideCross
import java.util.Collections

class RoomChatUsersDialog : BaseDialogFragment() {
    companion object {
        val TAG: String = RoomChatUsersDialog::class.java.simpleName
    }

    private lateinit var viewBinding: RecyclerPanelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.room_chat_users_dialog, container, false)
        // The binding is built by hand, so room_chat_users_dialog must have a ConstraintLayout
        // root holding views with the ids recycler_view and empty_text. With any other root type,
        // the cast throws.
        viewBinding = RecyclerPanelBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.recycler_view),
            view.findViewById(R.id.empty_text)
        )
        return viewBinding.root
    }

    override fun onViewDestroyed() {
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        AppEventBus.bindContainerAndHandler(this, GotoChatEventHandler())
        MainViewHolderRegistry.registerViewHolders(adapter)
        // Without an item animator, list updates are drawn with no change animations.
        viewBinding.recyclerView.itemAnimator = null
        viewBinding.recyclerView.adapter = adapter
        // Collections.synchronizedList locks each single read or write, because the list is passed
        // to the consumer. The unchecked cast below only matches the runner's parameter type;
        // erased generics are not checked at run time.
        val unSortedList = Collections.synchronizedList(mutableListOf<Any?>())
        // The supplier reads the conversations on an IO thread; the consumer fills the list on
        // the main thread.
        @Suppress("UNCHECKED_CAST")
        AsyncRunner.runAsync(
            ConversationListSupplier<Any>() as ConditionSupplier<List<Any?>>,
            RoomChatUsersConsumer<Any>(this, unSortedList)
        )
    }

    /**
     * Created with the instance, so it is ready before onViewReady registers holders on it.
     */
    val adapter = ConversationDiffFactory<ConversationItem>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast to View throws if view is null, so this needs onCreateView to have returned a
        // view that is already attached to a parent.
        val layout = view?.parent as View

        layout.setBackgroundColor(Color.TRANSPARENT)

        // Debounced clicks on the transparent parent, outside the panel content, dismiss the
        // dialog.
        layout.touchOutSideCross {
            notifyDismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

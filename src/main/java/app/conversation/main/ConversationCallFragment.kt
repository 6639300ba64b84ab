/*
 * Sets up the call list screen. It registers the row view holder, attaches the adapter, binds
 * CallListEventHandler, then shows the spinner and starts LoadCallMessagesTask on the IO executor.
 * Loaded calls reach the screen through that handler, which fills adapter directly. Each time the
 * page becomes visible to the user, an entry event is logged.
 */
package app.conversation.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment
import app.chat.conversation.item.CallMessageInfo
import app.chatroom.message.MainCallItemViewHolder
import app.context.CommonHelper
import app.conversation.main.task.LoadCallMessagesTask
import app.threading.AppExecutors
import app.list.ListAdapter2
import com.obvovik.base.event.AppEventBus
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.main_conversation_call_fragment.*

class ConversationCallFragment : BaseFragment() {
    // Public because CallListEventHandler writes the list into it and redraws it.
    val adapter = ListAdapter2<CallMessageInfo>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.main_conversation_call_fragment, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Fires on every change to visible, not only the first, so repeated tab switches log
            // repeated entries.
            CommonHelper.logEvent("call", "type", "main_conversation_page_enter", "type", "call")
        }
    }
    
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        empty_image.setImageResource(R.drawable.mian_conversation_call_list_empty_icon)
        empty_tip.setText(R.string.main_conversation_call_list_empty_tip)

        adapter.registerViewHolder(0, null, MainCallItemViewHolder::class.java, 9)
        recyclerview.adapter = adapter

        swipe_refresh_layout.setOnRefreshListener(CallListRefreshListener)
        // Binding before the load starts means any update event posted while loading already finds
        // the handler registered.
        AppEventBus.bindContainerAndHandler(this, CallListEventHandler(this))

        // Setting the spinner in code does not call the refresh listener, so the first load is
        // started explicitly on the next line.
        swipe_refresh_layout.isRefreshing = true
        AppExecutors.executeIo(LoadCallMessagesTask)
    }
}

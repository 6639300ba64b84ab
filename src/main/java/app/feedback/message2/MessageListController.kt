/*
 * Connects the chat message list to BaseListController. Unlike the history controller, it requires
 * non-null list data and takes no empty-state view.
 */
package app.feedback.message2

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feedback.message3.ChatMessage
import app.ui.click.list.BaseListController
import app.list.ListAdapter
import app.list.ListData

class MessageListController(
    context: Context,
    listData: ListData<ChatMessage, Any>,
    adapter: ListAdapter<ChatMessage>,
    layout: SwipeRefreshLayout?,
    view: RecyclerView?
) : BaseListController<ChatMessage, Any>(context, listData, adapter, layout, view)

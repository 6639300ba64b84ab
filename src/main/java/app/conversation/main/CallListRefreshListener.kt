/*
 * Pull-to-refresh listener that queues LoadCallMessagesTask on the IO executor on every swipe. One
 * shared object serves every list.
 */
package app.conversation.main

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.conversation.main.task.LoadCallMessagesTask
import app.threading.AppExecutors

object CallListRefreshListener : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        AppExecutors.executeIo(LoadCallMessagesTask)
    }
}

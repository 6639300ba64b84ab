package friend.list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.im.conversation.ConversationManager
import app.base.sheet.BaseFragment
import app.friend.item.FriendItemView
import com.obvovik.lanling.feature.friend.model.FriendItem
import com.bellenor.coudui.R
import app.list.ListAdapter2

/**
 * Shows recent contacts from local conversations; there is no request and no paging, and the list
 * is built once when the view is created.
 */
class RecentContactsFragment : BaseFragment() {
    val adapter = ListAdapter2<FriendItem>()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        this.adapter.registerViewHolder(0, null, FriendItemView::class.java, 20)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
            // A linear layout manager is set here, while the tabs built on BaseFriendFragment set
            // none in code.
            this.layoutManager = LinearLayoutManager(activity)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
            this.adapter = this@RecentContactsFragment.adapter
        }

        // Positions are the index in the recent-contacts list, starting at 0, the same numbering a
        // first page gets.
        val conversationList = ConversationManager.getInstance().allRecentContacts.mapIndexed { index, user ->
            FriendItem(index, user)
        }
        // Replaces the adapter contents in one call; an empty contact list leaves the list empty.
        this.adapter.setItems(conversationList)
        this.adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            layoutInflater.inflate(R.layout.fragment_friend, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

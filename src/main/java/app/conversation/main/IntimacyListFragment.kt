/*
 * Shows the intimacy tab of the conversation screen as a refreshable list that the fragment never
 * loads itself. Once the view is ready, it registers IntimacyListUpdateHandler on the app event
 * bus. That handler fills the fragment's diff adapter with filtered conversations, toggles the
 * empty layout and ends the refresh spinner that is turned on here. Becoming visible records a
 * page-enter entry.
 */
package app.conversation.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.sheet.BaseFragment
import app.context.CommonHelper
import app.conversation.main.diff.ConversationDiffFactory
import app.chatroom.message.MainViewHolderRegistry
import app.chat.conversation.item.ConversationItem
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R

class IntimacyListFragment : BaseFragment() {

    /**
     * Internal so that IntimacyListUpdateHandler can submit filtered lists to it.
     */
    internal val adapter = ConversationDiffFactory<ConversationItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        layoutInflater.inflate(com.bellenor.coudui.R.layout.main_conversation_intimacy_fragment, container, false)

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Registers the row view holder types on the adapter before the adapter is attached to the
        // list.
        MainViewHolderRegistry.registerViewHolders(adapter)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // The empty image and tip are set once here. The handler shows or hides their layout
        // depending on whether the filtered list is empty.
        requireView().findViewById<ImageView>(R.id.empty_image).setImageResource(com.bellenor.coudui.R.drawable.mian_conversation_intimacy_list_empty_icon)
        requireView().findViewById<TextView>(R.id.empty_tip).setText(com.bellenor.coudui.R.string.main_conversation_intimacy_list_empty_tip)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setOnRefreshListener(ConversationRefreshListener)
        AppEventBus.bindContainerAndHandler(this, IntimacyListUpdateHandler(this))
        // The spinner stays on until the handler handles a ConversationListUpdateEvent and
        // switches it off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The entry is recorded only when the tab becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            CommonHelper.applyPrefsEntryChecked("intimacy",
                    "type",
                    "main_conversation_page_enter",
                    "type",
                    "intimacy")
        }
    }
}

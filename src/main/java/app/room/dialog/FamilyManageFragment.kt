/*
 * Shows a room's member list in a RecyclerView, filled in one of two ways depending on the "type"
 * argument. For "recent" it builds the items locally from the conversation manager's recent
 * contacts. For any other type it hands a RoomShareMemberListRequest, the shared adapter and the
 * RecyclerView to a FamilyMemberPresenter, which loads the members. The same adapter's items also
 * back selectedUsers, so the selection a caller reads is whatever was last loaded. The arguments
 * must come from newInstance; if either is missing, the list stays empty.
 */
package app.room.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.giftlist.MemberDiffCallback
import app.base.sheet.BaseFragment
import app.cache.ConversationManager
import app.chatroom.giftlist.MemberViewHolder
import app.room.data.RoomShareMemberListRequest
import app.chatroom.listener.FamilyMemberPresenter
import app.room.gift.MemberPresenterEventHandler
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.chatroom.model.MemberItem
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

/**
 * 成员列表，recent 类型时使用最近联系人的列表
 */
class FamilyManageFragment : BaseFragment() {
    /**
     * Stores roomId and type under the same keys that onViewCreatedSafelyAfterAppFinishInit reads
     * back later.
     */
    companion object {
        @JvmStatic
        fun newInstance(roomId: String, type: String): FamilyManageFragment {
            val bundle = Bundle()
            val fragment = FamilyManageFragment()
            bundle.putString("room_id", roomId)
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var presenter: FamilyMemberPresenter? = null
    /**
     * The adapter is public and shared: the presenter writes items into it and selectedUsers reads
     * them back out.
     */
    val memberAdapter: MemberDiffCallback<MemberItem> = MemberDiffCallback()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.framily_manage_fragment, container, false)

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // The view holder is registered before the adapter is attached, so the first bind can find
        // MemberViewHolder for view type 0.
        memberAdapter.registerViewHolder(0, null, MemberViewHolder::class.java, 20)
        requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview).adapter = memberAdapter
        // If the room id or type is absent, the method returns here and leaves the adapter
        // attached but empty.
        val id = arguments?.getString("room_id") ?: return
        val type = arguments?.getString("type") ?: return
        if (type == "recent") {//最近成员，特殊处理
            val allRecentContacts = ConversationManager.getInstance().allRecentContacts
            // Each contact's JSON is wrapped under a "user" key. For example, three recent
            // contacts become MemberItems with indexes 0, 1 and 2, all carrying the same room id.
            val list = allRecentContacts.mapIndexed { index, user ->
                val jsonData = JsonData.newMap()
                jsonData.put("user", user.toJson())
                MemberItem(index, jsonData, id)
            }
            // The list is replaced wholesale, so a full notifyDataSetChanged is used rather than
            // per-item updates.
            memberAdapter.getItems().clear()
            memberAdapter.getItems().addAll(list)
            memberAdapter.notifyDataSetChanged()
        } else {
            val request = RoomShareMemberListRequest(id, type)
            // When the fragment has no context, no presenter is created and nothing is loaded.
            context?.let {
                val recyclerView = requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview)
                val newTestMemberPresenter = FamilyMemberPresenter(it, request, memberAdapter, null, recyclerView)
                // The event handler wrapping the presenter is bound to the context before start()
                // is called.
                AppEventBus.bindContainerAndHandler(it, MemberPresenterEventHandler(newTestMemberPresenter))
                presenter = newTestMemberPresenter
                newTestMemberPresenter.start()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This is recomputed on every read: it keeps the items whose selected flag is set and returns
     * their users, in list order.
     */
    val selectedUsers: List<User>
        get() {
            return memberAdapter.getItems()?.filter { it.selected }?.map { it.user } ?: emptyList()
        }
}

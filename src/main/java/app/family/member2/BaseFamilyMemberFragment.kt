/*
 * Lists a chatroom's members for one gender tag and reports which rows are selected. On view
 * creation it registers the row holder and reads the chatroom id from the arguments. It then
 * builds a member-list request with the subclass's tag and starts a presenter bound to the app
 * event bus. Subclasses only supply the tag.
 */
package app.family.member2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment
import app.list.ListAdapter2
import app.chatroom.giftlist.MemberViewHolder
import app.chatroom.memberlist.ChatroomMemberListRequest
import app.chatroom.listener.ChatroomEventHandler
import app.chatroom.listener.FamilyMemberPresenter
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.chatroom.model.MemberItem
import com.bellenor.coudui.R
import java.util.Collections
import kotlinx.android.synthetic.main.framily_manage_fragment.recyclerview

abstract class BaseFamilyMemberFragment : BaseFragment() {
    val memberAdapter = ListAdapter2<MemberItem>()
    private var presenter: FamilyMemberPresenter? = null
    private var receiverUsers: ArrayList<User>? = null
    /**
     * Passed as the second argument of ChatroomMemberListRequest: "WOMAN" or "MAN" in the two
     * subclasses shown.
     */
    abstract fun getGenderTag(): String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.framily_manage_fragment, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        memberAdapter.registerViewHolder(
            0,
            null,
            MemberViewHolder::class.java,
            20
        )
        recyclerview.adapter = memberAdapter

        val chatroomId = arguments?.getString("chatroom_id")

        // Without a chatroom_id argument nothing loads: no presenter, no event handler, and
        // receiverUsers stays null.
        chatroomId?.let { id ->
            val request = ChatroomMemberListRequest(id, getGenderTag())
            // With no context, the presenter and handler are skipped, but receiverUsers is still
            // read.
            context?.let { ctx ->
                val memberPresenter =
                    FamilyMemberPresenter(ctx, request, memberAdapter, null, recyclerview)
                // Routes chatroom events to the presenter, binding the handler to this context.
                AppEventBus.bindContainerAndHandler(ctx, ChatroomEventHandler(memberPresenter))
                presenter = memberPresenter
                memberPresenter.start()
            }
            receiverUsers =
                arguments?.getSerializable("key_family_chat_receiver_users") as? ArrayList<User>
        }
    }

    /**
     * Returns an empty list when the adapter has no items; otherwise, the users of rows flagged
     * selected, in adapter order.
     */
    fun getSelectedUsers(): List<User> {
        return memberAdapter.items?.filter {
            it.selected
        }?.map { it.user } ?: Collections.emptyList()
    }
}

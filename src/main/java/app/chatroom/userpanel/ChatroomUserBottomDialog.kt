/*
 * Bottom sheet fragment that shows a chat room user's panel. showDialog stores the chat id and the
 * serialized User in the arguments. When the view is ready, it binds the name and avatar from that
 * User, sets up the action grid and the more button, registers UserPanelEventHandler, and calls
 * requestUserInfo. The response arrives as a RoomUserPanelEvent tagged with requestTag, and the
 * handler uses it to fill the rest of the view and set chatId. buildActionPanel later combines the
 * arguments, context and chatId into a FamilyActionFactory.
 */
package app.chatroom.userpanel

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.room.RoomUserPanelEvent
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.family.action.FamilyActionFactory
import app.family.room.queue.RoomUserActionViewHolder
import app.family.useraction.UserActionItem
import app.base.sheet.BaseFragment
import app.image.AvatarBinder
import app.font.HttpConfig
import app.util.ViewUtils
import app.ui.click.decoration.GridSpacingDecoration
import app.list.ListAdapter2
import com.obvovik.lanling.feature.chatroom.fragment.MoreActionsClickListener

/**
 * 聊天室里的用户信息底部弹窗
 */
class ChatroomUserBottomDialog : BaseFragment() {
    companion object {
        @JvmField
        val TAG = ChatroomUserBottomDialog::class.java.simpleName
        const val ARG_USER = "user"
        const val ARG_CHAT_ID = "chat_id"

        /** Shows the panel of [user] for the chat room [chatId]. */
        @JvmStatic
        fun showDialog(fragmentManager: androidx.fragment.app.FragmentManager, chatId: String, user: User) {
            ChatroomUserBottomDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_CHAT_ID, chatId)
                    putSerializable(ARG_USER, user)
                }
            }.show(fragmentManager, TAG)
        }
    }

    /**
     * Identity object sent with each request from this dialog. The handler drops events with any
     * other tag, so two open panels don't react to each other's responses.
     */
    val requestTag = Any()

    val adapter = ListAdapter2<UserActionItem>()
    /**
     * Shared with the handler, which sets its spanCount to the number of actions once they arrive.
     */
    val itemDecoration = GridSpacingDecoration(0, 0.5f, 0f, false)
    /**
     * Stays empty until the panel response arrives and the handler copies the event's room id
     * here.
     */
    var chatId = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chatroom_user_bottom_dialog, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        (arguments?.getSerializable(ARG_USER) as? User)?.let { user ->
            requireView().findViewById<UserNameTextView>(R.id.name).setUser(user)
            AvatarBinder.bindFromUser(requireView().findViewById<UserAvatarDraweeView>(R.id.avatar), user, 72)
            UserAvatarDraweeView.bindAvatar(requireView().findViewById<UserAvatarDraweeView>(R.id.avatar),
                from = "chatroom")

            // 注册操作项的 ViewHolder
            adapter.registerViewHolder(0, null, RoomUserActionViewHolder::class.java, 3)
            requireView().findViewById<RecyclerView>(R.id.action_recyclerview).setAdapter(adapter)
            requireView().findViewById<RecyclerView>(R.id.action_recyclerview)
                .addItemDecoration(itemDecoration)
        }

        // 更多按钮
        ViewUtils.setOnClick(requireView().findViewById<TextView>(R.id.more_button), MoreActionsClickListener(this))
        AppEventBus.bindContainerAndHandler(this, UserPanelEventHandler(this))

        // Called last, so the adapter and handler are already in place when the response is
        // delivered.
        requestUserInfo()
    }

    /**
     * Does nothing when the User argument is missing. The handler also calls it again after a
     * follow result to refresh the panel.
     */
    fun requestUserInfo() {
        (arguments?.getSerializable(ARG_USER) as? User)?.let { user ->
            JsonEventRequest(requestTag, RoomUserPanelEvent::class.java).run {
                requestData.setRequestUrl(HttpConfig.ROOM_USER_PANEL)
                requestData.addQueryData("userId", user.uid)
                enqueue()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Returns null if the fragment has no context or either argument is missing. The argument chat
     * id is passed as roomId, alongside the chatId field.
     */
    fun buildActionPanel(): FamilyActionFactory? {
        return run {
            context?.let { context ->
                (arguments?.getSerializable(ARG_USER) as? User)?.let { user ->
                    arguments?.getString(ARG_CHAT_ID)?.let { roomId ->
                        FamilyActionFactory(requestTag, "chatroom", context, user, "", roomId, chatId)
                    }
                }
            }
        }
    }
}

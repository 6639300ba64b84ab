/*
 * Panel for one user in a family room, with the user, family_id and chat_id taken from the
 * fragment arguments. On view creation it fills in the name and avatar, sets up the action grid,
 * wires the more button and binds FamilyRoomUserPanelEventHandler. Then requestRoomUser sends a
 * JSON request tagged with requestTag. createPresenter builds a FamilyActionFactory from the same
 * arguments, and findCachedView caches view lookups until the view is destroyed.
 */
package app.family.room.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.family.action.FamilyActionFactory
import app.family.room.queue.RoomUserActionViewHolder
import app.family.useraction.UserActionItem
import app.font.ApiUrls
import app.image.AvatarBinder
import app.ui.click.decoration.GridSpacingDecoration
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.family.room.RoomUserPanelEvent
import com.obvovik.lanling.feature.family.fragment.room.FamilyRoomUserBottomDialogActionsClick
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.list.ListAdapter2

class FamilyRoomUserDialog : BaseFragment() {

    var viewCache: HashMap<Int, View?>? = null

    val requestTag = Any()
    val adapter = ListAdapter2<UserActionItem>()
    val itemDecoration = GridSpacingDecoration(0, 0.5f, 0f, false)

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        (arguments?.getSerializable("user") as? User)?.let {
            // orEmpty lets the avatar still be bound when family_id is missing.
            val familyId = arguments?.getString("family_id").orEmpty()

            (findCachedView(LanlingR.id.name) as UserNameTextView).setUser(it)
            AvatarBinder.bindWithDefaults((findCachedView(LanlingR.id.avatar) as UserAvatarDraweeView), it, 72)
            UserAvatarDraweeView.bindAvatar(findCachedView(LanlingR.id.avatar) as UserAvatarDraweeView, familyId, "family")
            /* 操作 */
            adapter.registerViewHolder(0, null, RoomUserActionViewHolder::class.java, 3)
            (findCachedView(LanlingR.id.action_recyclerview) as RecyclerView).adapter = adapter
            (findCachedView(LanlingR.id.action_recyclerview) as RecyclerView).addItemDecoration(itemDecoration)

        }
        ViewUtils.setClickListener((findCachedView(LanlingR.id.more_button) as TextView), FamilyRoomUserBottomDialogActionsClick(this))

        AppEventBus.bindContainerAndHandler(this, FamilyRoomUserPanelEventHandler(this))

        requestRoomUser()
    }

    /**
     * Skips the request when family_id or user is missing; the reply is typed as
     * RoomUserPanelEvent and is not read here.
     */
    fun requestRoomUser() {
        val familyId = arguments?.getString("family_id") ?: return
        val user = arguments?.getSerializable("user") as? User ?: return
        val uid = user.uid
        JsonEventRequest(this.requestTag, RoomUserPanelEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.FAMILY_CHAT_ROOM_USER_INFO)
            requestData.addQueryData("familyId", familyId)
            requestData.addQueryData("userId", uid)
        }.enqueue()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // After the parent call, the parent of this view gets a transparent background; the cast
        // assumes both the view and its parent exist.
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.family_room_user_bottom_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewCache?.let {
            it.clear()
        }
    }

    /**
     * A hit returns the stored view, a miss searches the current root and caches the result, and a
     * missing root gives null.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()

        }
        var view = viewCache!![resId]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * Clears the cache just as onDestroyView does, so either callback drops references to
     * destroyed views.
     */
    override fun onDestroyViewSafely() {
        viewCache?.let {
            it.clear()

        }
    }

    companion object {
        val tag = FamilyRoomUserDialog::class.java.simpleName

        /**
         * Returns null when the dialog has no context or lacks family_id, user or chat_id;
         * otherwise the factory shares the dialog's requestTag.
         */
        fun createPresenter(dialog: FamilyRoomUserDialog): FamilyActionFactory? {
            val context = dialog.context ?: return null
            val familyId = dialog.arguments?.getString("family_id") ?: return null
            val user = dialog.arguments?.getSerializable("user") as? User ?: return null
            val chatId = dialog.arguments?.getString("chat_id") ?: return null
            return FamilyActionFactory(dialog.requestTag, "family", context, user, familyId, chatId, "")
        }
    }

}

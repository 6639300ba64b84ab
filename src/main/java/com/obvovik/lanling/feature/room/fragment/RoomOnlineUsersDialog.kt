package com.obvovik.lanling.feature.room.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.common.core.databinding.FragmentOnlineUsersBinding
import app.font.ApiUrls
import app.list.ListAdapter2
import app.room.dialog.OnlineUsersEventHandler
import app.room.holder.OnlineUserHolder
import com.bellenor.coudui.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.event.room.RoomDownSetUsersEvent

/**
 * Bottom sheet listing the users online in a voice room; OnlineUsersEventHandler fills the list
 * and the title count from the reply to this dialog's request.
 */
class RoomOnlineUsersDialog : BaseDialogFragment() {

    val requestTag = Any()

    val roomId: String by lazy { requireArguments().getString("roomId") ?: "" }

    val adapter: ListAdapter2<RoomDownSetUsersEvent.DownSetUser> = ListAdapter2()

    val viewBinding: FragmentOnlineUsersBinding by lazy {
        FragmentOnlineUsersBinding.bind(layoutInflater.inflate(R.layout.fragment_online_users, null, false))
    }

    companion object {
        val TAG: String = RoomOnlineUsersDialog::class.java.simpleName

        fun showOnlineUsers(fragmentManager: FragmentManager, roomId: String) {
            val dialog = RoomOnlineUsersDialog()
            dialog.arguments = Bundle().apply { putString("roomId", roomId) }
            dialog.show(fragmentManager, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        viewBinding.recyclerView.layoutManager = SafeLinearLayoutManager(context)
        adapter.registerViewHolder(0, null, OnlineUserHolder::class.java, 10)
        viewBinding.recyclerView.adapter = adapter
        viewBinding.swipeRefresh.setOnRefreshListener { requestUsers() }
        AppEventBus.bindContainerAndHandler(this, OnlineUsersEventHandler(this))
        requestUsers()
    }

    private fun requestUsers() {
        viewBinding.swipeRefresh.isRefreshing = false
        JsonEventRequest(requestTag, RoomDownSetUsersEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.ROOM_ONLINE_USERS)
            requestData.addQueryData("roomId", roomId)
            enqueue()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Taps on the transparent container outside the sheet close the dialog.
        (view?.parent as? View)?.run {
            setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener { notifyDismiss() }
        }
    }
}

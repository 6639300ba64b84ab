/*
 * Builds the room-share sheet. Once the view exists it wires the four share buttons. Then, if a
 * room_id argument is present, it sends a share-room request keyed on lock and binds a
 * ShareRoomEventHandler for the reply. That handler writes familyId and chatRoomId into these
 * public fields and shows or hides the family and chat-room buttons, so both fields stay null
 * until the reply arrives. The WeChat option builds its link and text locally and does not wait
 * for the server.
 */
package app.room.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment
import app.context.CommonHelper
import app.util.appContext
import app.databinding.RoomShareDialogBinding
import app.font.ApiUrls
import app.share.ShareHelper
import app.ui.common.UserData
import app.view.clicks
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.room.ShareRoomEvent
import com.obvovik.lanling.feature.room.fragment.ChatRoomShareInviteClick
import com.obvovik.lanling.feature.room.fragment.FamilyShareInviteClick
import com.obvovik.lanling.feature.room.fragment.ReceiverChooseClick
import com.bellenor.coudui.R

/**
 * Bottom sheet that lets the user share a room to his family, the chat room, friends or WeChat.
 */
class RoomShareDialogFragment : BaseFragment() {
    var roomId: String? = null
    var familyId: String? = null
    var chatRoomId: String? = null
    lateinit var viewBinding: RoomShareDialogBinding
    val lock = Any()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // The family and chat room shares close the sheet once the server took them
        // (ShareRoomEventHandler); the friends' chooser is a screen of its own.
        viewBinding.myFamily.clicks {
            FamilyShareInviteClick(this)(viewBinding.myFamily)
        }
        viewBinding.chatRoom.clicks {
            ChatRoomShareInviteClick(this)(viewBinding.chatRoom)
        }
        viewBinding.friends.clicks {
            ReceiverChooseClick(this)(viewBinding.friends)
            // The sheet closes as soon as the chooser has been handed the click.
            dismiss()
        }
        viewBinding.wechat.clicks {
            // roomId is read when the button is tapped, after the assignment further down this
            // method has run.
            val shareUrl = "${ApiUrls.SHARE_ROOM_PAGE}&roomId=$roomId"
            val shareTitle = "我在${appContext.getString(R.string.app_display_name)}分享了一个房间, 快来一起围观吧"
            val shareContent = "${UserData.getInstance().currentUser?.name}邀请你加入房间"
            ShareHelper().handleShareForWechat(activity, shareUrl, shareTitle, shareContent)
            // The sheet closes right after the share helper takes over; no result is awaited.
            dismiss()
        }

        // room id
        roomId = arguments?.getString("room_id")
        roomId?.let {
            // lock goes in as both the first and the fifth argument, and ShareRoomEvent is the
            // result type, which is the event ShareRoomEventHandler listens for.
            val request = CommonHelper.newJsonEventRequestWithPair(
                lock,
                "requestTag",
                it,
                "roomId", lock, ShareRoomEvent::class.java
            )
            // The room id is sent twice: once in the request pair and once as a query parameter on
            // SHARE_ROOM.
            request.requestData.setRequestUrl(ApiUrls.SHARE_ROOM).addQueryData("roomId", it)
            request.enqueue()
        }
        // Binding the handler to this fragment as its container lets both ShareRoomEvent and
        // ShareRoomResultEvent reach it.
        AppEventBus.bindContainerAndHandler(this, ShareRoomEventHandler(this))
    }

    /**
     * Makes the parent container's background transparent, so only this layout's own drawing shows
     * around the sheet.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = RoomShareDialogBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmField
        val TAG = RoomShareDialogFragment::class.java.simpleName
    }
}

package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment
import app.databinding.DialogRoomModeEditBinding
import app.font.ApiUrls
import app.room.dialog.RoomModeEventHandler
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.RoomVOEvent

/**
 * Bottom sheet with the room's mode switches (free mic, private room). It loads the room's
 * settings for the "roomId" argument; RoomModeEventHandler sets the switches from the reply and
 * then attaches the listeners that send the changes.
 */
class RoomModeEditBottomSheetDialog : BaseFragment() {
    val requestTag = Any()
    lateinit var viewBinding: DialogRoomModeEditBinding

    val roomId: String? by lazy { arguments?.getString("roomId") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = DialogRoomModeEditBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        AppEventBus.bindContainerAndHandler(this, RoomModeEventHandler(this))
        // Without a room id there is nothing to load, and the switches get no listeners.
        val id = roomId ?: return
        JsonEventRequest(requestTag, RoomVOEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.ROOM_INFO)
            requestData.addQueryData("roomId", id)
            enqueue()
        }
    }

    companion object {
        @JvmStatic
        fun getBindingOf(dialog: RoomModeEditBottomSheetDialog): DialogRoomModeEditBinding = dialog.viewBinding
    }
}

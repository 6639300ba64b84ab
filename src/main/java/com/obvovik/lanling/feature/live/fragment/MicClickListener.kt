/*
 * Handles a tap on the mic button. The tap goes on only after the IM room join is confirmed. It
 * then branches on owner.applyStatus: an ordinary user either applies to attach or asks to enable
 * the mic queue. Users already waiting or attached see the mic users dialog. Any other status just
 * shows the initializing toast.
 */
package com.obvovik.lanling.feature.live.fragment

import android.view.View
import app.core.ToastHelper
import app.databinding.LiveRoomLayoutBinding
import app.font.ApiUrls
import app.ui.common.UserData
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.live.LiveActionMicQueue
import com.bellenor.coudui.R

class MicClickListener(private val binding: LiveRoomLayoutBinding, private val owner: LiveRoomPlayerFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        // joinStatus holds a pair whose second value marks a finished join. A null value or a
        // false value both mean the room is not ready yet.
        val joined = owner.imViewModel.joinStatus.value?.second
        if (joined != true) {
            ToastHelper.getInstance().showToast(owner.getString(R.string.Initializing_room_please_wait), true)
            return
        }
        if (owner.applyStatus == "ordinary") {
            // Male users check the left audience seat and female users check the right one. If the
            // seat they check is empty, the user applies to attach directly and no queue request
            // is sent.
            if (UserData.getInstance().user.isMale) {
                val thisViewBinding = binding.seatViewAudienceLeft
                val thisViewModel = thisViewBinding.user
                if (thisViewModel == null) {
                    owner.viewModel.applyAttach(owner.liveId, "visitor_page", "accordAttach")
                    return
                }
            } else {
                val thisViewBinding = binding.seatViewAudienceRight
                val thisViewModel = thisViewBinding.user
                if (thisViewModel == null) {
                    owner.viewModel.applyAttach(owner.liveId, "visitor_page", "accordAttach")
                    return
                }
            }
            // This is reached only when the checked seat already has a user. It sends liveId with
            // action=enable to the mic queue endpoint, and the reply is parsed as
            // LiveActionMicQueue.
            JsonEventRequest(
                owner.requestTag,
                LiveActionMicQueue::class.java
            ).apply {
                requestData.run {
                    setRequestUrl(ApiUrls.LIVE_MIC_QUEUE_ACTION)
                    addQueryData("liveId", owner.liveId.toString())
                    addQueryData("action", "enable")
                }
            }.enqueue()
            return
        }
        // These statuses only open the mic users list. The false flag is passed through unchanged.
        if (owner.applyStatus == "waitQueue" || owner.applyStatus == "liveAttach") {
            LiveMicUsersDialog.show(
                owner.childFragmentManager,
                owner.liveId.toString(),
                false
            )
            return
        }
        // Any other status, including null, falls through to this toast.
        ToastHelper.getInstance().showToast(owner.getString(R.string.Initializing_room_please_wait), true)
    }
}

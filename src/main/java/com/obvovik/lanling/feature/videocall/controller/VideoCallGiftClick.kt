/*
 * Click handler that opens the gift sheet for the call's peer, tagged "video_call".
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import app.ui.common.UserCache
import app.videocall.call.VideoCallViewController
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog

class VideoCallGiftClick(private val controller: VideoCallViewController) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        val user = UserCache.INSTANCE.getUser(controller.peerFuid)!!
        // When the cached peer is a nobody user, the click does nothing and no dialog opens.
        if (user.isNobody()) {
            return
        }
        ChatGiftBottomSheetDialog.showDialog(
            controller.mFragmentActivity.supportFragmentManager,
            user,
            "video_call"
        )
    }
}

/*
 * Turns IM connection statuses for the current chat room into UI and conversation effects. The
 * status is read from the second element of a Pair, and the first element is ignored. The last
 * status is stored in pendingRoomId so later updates can tell whether the room had been logged in.
 */
package app.live.gift.animation

import app.cache.ConversationManager
import app.core.ToastHelper
import app.im.log.ChatToken
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

internal class ImStatusObserver<T>(private val activity: LiveRoomActivity) : androidx.lifecycle.Observer<T> {
    override fun onChanged(result: T) {
        val status = result as Pair<*, String>
        // With no current IM room id nothing happens, and the status is not recorded.
        val currentRoomId = activity.imViewModel.currentImRoomId.value ?: return
        when (status.second) {
            "disconnected",
            "unknown" -> {
                // The warning shows only when the previous status was logined. A second disconnect
                // stores disconnected, so it does not warn again.
                if (activity.imViewModel.pendingRoomId == "logined") {
                    activity.viewBinding.loadingView.showTips("客官你当前网络不好哟～")
                    ToastHelper.getInstance()
                        .showToast("当前网络不佳，请检查网络后重试", true)
                }
            }
            "logined" -> {
                activity.dismissBanner()
                ConversationManager.instance.onConversationOpen(ChatToken.create(currentRoomId))
            }
            "be_kicked_out" -> {
                activity.showToastAndFinish("", currentRoomId)
            }
            "server_kick_out" -> {
                activity.showToastAndFinish("", currentRoomId)
            }
            else -> {
                // Any status not listed above closes the room's conversation token.
                ConversationManager.instance.onConversationClose(ChatToken.create(currentRoomId))
            }
        }
        // 记录本次 IM 状态，断线时据此判断之前是否已登录
        activity.imViewModel.pendingRoomId = status.second
    }
}

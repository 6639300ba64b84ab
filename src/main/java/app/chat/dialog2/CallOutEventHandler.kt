/*
 * Reacts on the main thread to the pre-call check and intimacy check results for the open
 * CallOutDialog. A pre-call result only refreshes the buttons. A passing intimacy check starts the
 * call path: video first asks the RTM client whether the peer is online and passes along a
 * CallParamsRequest holding a CallStatusCallback, while voice fetches call params straight into
 * CallParamConsumer. A failing check may show IntimacyNotEnoughDialog and close this dialog.
 */
package app.chat.dialog2

import androidx.lifecycle.Lifecycle
import app.av.call.agora.InstanceHolder
import app.av.call.agora.QueryResultCallback
import app.common.ui.ext.behaviorEvent
import app.common.ui.ext.logBehavior
import app.core.ToastHelper
import app.permission.dialog.CollectionUtils
import app.ui.dialog.IntimacyNotEnoughDialog
import app.videocall.request.CallParamsRequest
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.videocall.PreCallCheckEvent
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData.WHERE
import com.obvovik.lanling.feature.voicecall.data.CallData
import com.obvovik.lib_av.AudioStateManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallOutEventHandler(val dialog: CallOutDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckIntimacyEvent) {
        // Only results tagged with CallOutDialog.LOCK are handled; all others are ignored.
        if (event.isNotFromThisRequestTag(CallOutDialog.LOCK)) return
        if (event.pass) {
            if (event.where == WHERE.VIDEO_CALL.type) {
                CallOutDialog.callUser?.also {
                    val uid = it.uid
                    val callback = CallStatusCallback(dialog)
                    // An ongoing call blocks a new video call and only shows a toast; the voice
                    // branch has no such check.
                    if (AudioStateManager.isCalling()) {
                        ToastHelper.getInstance().show(R.string.call_is_calling_toast)
                    } else {
                        logBehavior(behaviorEvent("video_call_query_online_status"))
                        // Query whether the peer is online before requesting the call params
                        val request = CallParamsRequest(uid, callback, CallOutDialog.fromSource)
                        // If getRtmClient returns null, the safe call skips the query, so nothing
                        // further happens and the dialog stays open.
                        InstanceHolder.session.getRtmClient()?.queryPeersOnlineStatus(
                            CollectionUtils.setOf(uid),
                            QueryResultCallback(request, uid)
                        )
                    }
                }
            } else if (event.where == WHERE.VOICE_CALL.type) {
                CallOutDialog.callUser?.also {
                    logBehavior(behaviorEvent("voice_call_get_call_param_request_start"))
                    CallData.getCallParams(it.uid, CallParamConsumer<Any?>(dialog))
                }
            }
        } else {
            // The failure dialog is shown only when the event carries a valid dialog and the
            // activity is at least RESUMED, since showing a fragment after the activity has saved
            // its state can throw; otherwise the event is dropped and this dialog stays open.
            if (event.dialog.valid && dialog.activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
                CallOutDialog.callUser?.also {
                    dialog.activity?.supportFragmentManager?.also { fm ->
                        IntimacyNotEnoughDialog.show(
                            fm,
                            event.dialog,
                            it,
                            event.where,
                            "user" == CallOutDialog.fromSource
                        )
                    }
                    // Runs whenever callUser is set, even if no fragment manager was found for the
                    // failure dialog.
                    dialog.dismissDialog()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreCallCheckEvent) {
        // Not filtered by request tag, so every PreCallCheckEvent posted while the handler is
        // bound updates this dialog.
        CallOutDialog.updateCallButtons(dialog,event)
    }
}

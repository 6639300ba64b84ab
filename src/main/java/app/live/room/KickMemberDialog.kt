/*
 * A user action that removes a member from a live room, but only after the member is confirmed in
 * a dialog shown over the foreground activity. On confirm it sends the server-side kickOut request
 * through LiveData. Only when that request succeeds does it kick the member from the IM chatroom
 * via ChatroomApi. KickOutCallback reports the chatroom result as a posted LiveKickOutEvent.
 * roomId, userId and type go to the server call, while imRoomId and userId go to the chatroom
 * call.
 */
package app.live.room

import android.content.Context
import app.core.im.client.ChatroomApi
import app.user.profile.action.UserAction
import app.request.RequestCallback2
import com.obvovik.base.app.App
import com.obvovik.lanling.event.family.room.RoomEvent
import com.obvovik.lanling.feature.live.LiveData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R
import app.util.ViewUtils

/**
 * 将用户移出直播间的操作，执行前弹出确认框
 */
class KickMemberDialog(
    private val requestTag: Any,
    context: Context,
    private val roomId: String,
    private val imRoomId: String,
    private val userId: String,
    private val type: String
) : UserAction(context) {
    /**
     * Label under which this action is listed among the user actions.
     */
    override fun getTitle(): CharSequence {
        return "移出直播间"
    }

    override fun execute() {
        // The dialog needs the FragmentManager of the current activity, so the action does nothing
        // when there is no current activity.
        val activity = App.getInstance().getCurrentActivity()
        activity ?: return

        val supportFragmentManager = activity.supportFragmentManager

        LanLingNormalDialog.show(
            supportFragmentManager,
            "确定移出直播间？",
            "",
            ViewUtils.getString(R.string.action_cancel),
            ViewUtils.getString(R.string.action_confirm),
            object : LanLingNormalDialog.SimpleActionListener() {
                // Only the primary button is overridden, so no request is sent unless the user
                // confirms.
                override fun onPrimaryClick() {
                    try {
                        // The chatroom kick is nested in onSuccess, so when the server call fails
                        // the member stays in the chatroom and no LiveKickOutEvent is posted.
                        LiveData.kickOut(Any(), roomId, userId, type, object : RequestCallback2<RoomEvent> {
                            override fun onSuccess(t: RoomEvent) {
                                // 接口移出成功后，再将用户踢出聊天室
                                ChatroomApi.instance.kickMember(imRoomId, "nim_$userId", KickOutCallback())
                            }

                            override fun onError(e: Throwable) {
                            }
                        })
                    } catch (e: Throwable) {
                        // The catch covers only exceptions thrown while the request is being
                        // issued. Failures of the request itself arrive in onError instead.
                        e.printStackTrace()
                    }
                }
            })
    }
}

/*
 * Entry points for joining a live room and for opening the user panel inside one. An invite is
 * turned into a one-item LiveItemInfo list, and its audience launch is handed to AudioStateManager
 * as a Runnable. A user given by uid, name and avatar is first made into a User. That path then
 * joins the User path, which builds a LiveActionFactory and shows RoomUserPanelDialog.
 */
package app.live.room

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.obvovik.base.model.User
import com.obvovik.lanling.event.live.LiveItemInfo
import com.obvovik.lanling.event.live.LiveOnInvite
import com.obvovik.lib_av.AudioStateManager
import app.room.dialog.RoomUserPanelDialog
import `in`.srain.cube.request.JsonData

object LiveRoomLauncher {

    /**
     * 根据邀请信息进入直播间
     * @param from 进入来源，默认为外部启动
     */
    fun enterFromInvite(context: Context, data: LiveOnInvite, from: String = "outside") {
        // A single-entry list, so the audience activity opens at index 0 with only this room.
        val list = ArrayList<LiveItemInfo>()
        // Positional constructor. Invite fields fill the id, name, owner, IM room, pull URL, type,
        // matchmaker, official-room and tag slots, and the slots the invite lacks get blanks or
        // null.
        val info =
            LiveItemInfo(
                "",
                data.liveId,
                "",
                data.userName,
                data.ownerId,
                null,
                null,
                data.imRoomId,
                data.rtmpPullUrl,
                data.liveType,
                null,
                data.matchmaker,
                data.isOfficialRoom,
                data.tag
            )

        // Marks the item through its data field before it is sent to the audience activity.
        info.data = "auto_attach"
        list.add(info)

        // The activity opens only if and when AudioStateManager runs the task, since startActivity
        // happens inside run.
        AudioStateManager.fromSomewhere2Live(
            AudienceLaunchTaskAlt(
                context,
                list,
                from
            )
        )
    }

    /**
     * 根据uid、昵称和头像构造用户后进入直播间
     */
    fun enterLiveRoomByUid(
        requestTag: Any,
        activity: FragmentActivity,
        liveId: Int,
        imRoomId: String,
        uid: String,
        avatar: String,
        name: String,
        type: String
    ) {
        // Builds a minimal user map holding only id, name and avatar. The User therefore comes
        // from these three keys alone.
        val data = JsonData.newMap()
        data.put("id", uid)
        data.put("name", name)
        data.put("avatar", avatar)
        val user = User.fromJson(data)
        enterLiveRoomByUser(requestTag, activity, user, liveId, imRoomId, type)
    }

    /**
     * isFromLiveMale is nullable with a default of false, and it is passed unchanged to the panel.
     */
    fun enterLiveRoomByUser(
        requestTag: Any,
        activity: FragmentActivity,
        user: User,
        liveId: Int,
        imRoomId: String,
        type: String,
        isFromLiveMale: Boolean? = false
    ) {
        // The int liveId is passed on as a string both to the action factory and to the panel.
        val actionFactory = LiveActionFactory(
            requestTag, "liveRoom",
            activity,
            user,
            liveId.toString(),
            imRoomId,
            type
        )
        // Uses "liveRoom" both as the factory source and for the panel's two string arguments, so
        // all three match.
        RoomUserPanelDialog.show(
            activity.supportFragmentManager,
            liveId.toString(),
            user, "liveRoom", "liveRoom",
            actionFactory, isFromLiveMale
        )
    }
}

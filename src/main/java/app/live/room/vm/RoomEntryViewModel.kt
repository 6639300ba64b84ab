/*
 * Joins and leaves an IM chat room and exposes the outcome as LiveData. joinRoom enters the room
 * through ChatroomApi, records the room id and join flag, and points the shared IM client's
 * status, kick-out and action listener at this room. Room actions reach actionEvent as (room id,
 * action) pairs, and leaveRoom exits the room and clears both the room id and the join flag. The
 * alias properties return these same objects, so a write through one name is seen through all of
 * them.
 */
package app.live.room.vm

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.im.client.ChatroomApi
import app.im.chatroom.nim.NimChatService
import app.im.chatroom.nim.RoomInfoCallback
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo
import app.request.RequestCallback2
import app.function.DataCallback

/**
 * 获取并维护房间状态.
 */
class RoomEntryViewModel : ViewModel() {

    /**
     * Holds the pair (room id, joined). A true second part makes joinRoom return early until
     * leaveRoom resets it to null; a failed join posts false, which does not block a retry.
     */
    val joinStatus: MutableLiveData<Pair<String, Boolean>> = MutableLiveData()

    val actionEvent: MutableLiveData<Pair<String, String>> = MutableLiveData()

    val currentImRoomId: MutableLiveData<String> = MutableLiveData()

    /**
     * Written here only through lastImStatus, which reads and writes this same field.
     */
    var pendingRoomId: String = ""

    // The room's screens name the same state by these names: the IM room's status text
    // ("logined", "disconnected", ...), the last status seen, the join result and the room id.
    val imStatus: MutableLiveData<Pair<String, String>> get() = actionEvent
    val imLoginStatus: MutableLiveData<Pair<String, String>> get() = actionEvent
    var lastImStatus: String
        get() = pendingRoomId
        set(value) {
            pendingRoomId = value
        }
    val liveEnter: MutableLiveData<Pair<String, Boolean>> get() = joinStatus
    val micInfo: MutableLiveData<Pair<String, Boolean>> get() = joinStatus
    val p2pTokenData: MutableLiveData<String> get() = currentImRoomId


    /**
     * Asks the NIM chat room service for the room's info and hands the result to callback, wrapped
     * together with the shared IM client.
     */
    fun fetchRoomInfo2(roomId: String, callback: RequestCallback2<ChatRoomInfo>) {
        val im = ChatroomApi.getInstance().imClient
        NIMClient.getService(ChatRoomService::class.java)
            .fetchRoomInfo(roomId)
            .setCallback(RoomInfoCallback(im, callback))
    }

    fun joinRoom(roomId: String) {
        // Only a join that already succeeded blocks this call; a join still in flight leaves the
        // flag unset, so a second call goes through.
        if (joinStatus.value?.second == true) {
            return
        }
        // Installed on the shared IM client below, so each action it reports becomes a (roomId,
        // action) pair on actionEvent.
        val roomListener = object : DataCallback<String> {
            override fun onEvent(value: String) {
                val roomAction = value
                currentImRoomId.postValue(roomId)
                actionEvent.postValue(roomId to roomAction)
            }
        }
        ChatroomApi.getInstance().enterChatroom(roomId, null, object : RequestCallback2<String> {
            override fun onError(throwable: Throwable) {
                // On failure the room id is cleared and joinStatus gets (roomId, false).
                currentImRoomId.postValue(null)
                throwable.printStackTrace()
                joinStatus.postValue(roomId to false)
            }

            override fun onSuccess(data: String) {
                // Both set synchronously rather than posted (so this must run on the main
                // thread): the join-status observers read currentImRoomId at once.
                currentImRoomId.value = roomId
                joinStatus.value = (roomId to true)
            }
        })
        // Register for online-status and kick-out events and route room actions to the listener
        val register = true
        // These observers and the listener are set up right after the enter request is issued, not
        // in onSuccess, and they overwrite whatever an earlier join put on the shared client.
        val im = ChatroomApi.getInstance().imClient
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeOnlineStatus(im.chatRoomStatusObserver, register)
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeKickOutEvent(im.kickOutObserver, register)
        if (register) {
            im.listener = roomListener
            im.roomId = roomId
        } else {
            im.listener = null
            im.roomId = null
        }
    }

    /**
     * Exits the room, then clears the id and join flag. They are set directly on the main thread
     * so observers see the change at once, and posted from other threads because LiveData.setValue
     * may only be called on the main thread.
     */
    fun leaveRoom(roomId: String) {
        ChatroomApi.getInstance().exitRoom(roomId)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            currentImRoomId.value = null
            joinStatus.value = null
        } else {
            currentImRoomId.postValue(null)
            joinStatus.postValue(null)
        }
    }

    /**
     * Aliases: enterImRoom maps to joinRoom, and both exitImRoom and leaveImRoom map to leaveRoom.
     */
    fun enterImRoom(roomId: String) = joinRoom(roomId)

    fun exitImRoom(roomId: String) = leaveRoom(roomId)

    fun leaveImRoom(roomId: String) = leaveRoom(roomId)
}

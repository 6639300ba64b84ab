/*
 * Gathers the family and group network calls as companion functions that return nothing; each
 * builds a request, sets its URL from ApiUrls, adds its parameters and enqueues it. Two styles are
 * used: JsonEventRequest, given the tag and event class, for plain calls, and RequestBuilder with
 * a RequestDefaultHandler, anonymous or one of this package's handler classes, when the event must
 * also hold values from the call's arguments such as uid, role or familyId. The handlers shown
 * post their events tagged with the caller's requestTag.
 */
package com.obvovik.lanling.feature.family.data

import app.net2.RequestBuilder
import com.obvovik.lanling.event.family.ChatRoomBanUserEvent
import app.core.ToastHelper
import app.font.ApiUrls
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.CheckFamilyJoinRedPacketEvent
import com.obvovik.lanling.event.family.FamilyApplyJoinEvent
import com.obvovik.lanling.event.family.FamilyAppointEvent
import com.obvovik.lanling.event.family.FamilyAtUserNumberEvent
import com.obvovik.lanling.event.family.FamilyCheckInEvent
import com.obvovik.lanling.event.family.FamilyDismissEvent
import com.obvovik.lanling.event.family.FamilyProcessApplyEvent
import com.obvovik.lanling.event.family.edit.FamilyEditAnnouncementEvent
import com.obvovik.lanling.event.family.edit.FamilyEditProfileEvent
import com.obvovik.lanling.event.family.speaker.AddSpeakerEvent
import com.obvovik.lanling.event.family.FamilyExitEvent
import com.obvovik.lanling.event.family.FamilyInviteEvent
import com.obvovik.lanling.event.family.FamilyKickOutEvent
import com.obvovik.lanling.event.family.FamilyProfileEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * 家族或族群相关接口
 * 比如：获取详情，退群，踢人，拉人进群，申请加入，任命角色
 */
class FamilyData {

    companion object {

        val lock = Any()

        /**
         * 获取家族或族群详情
         */
        fun requestProfile(requestTag: Any, id: String = "", chatId: String = "") {
            val request = JsonEventRequest(requestTag, FamilyProfileEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_PROFILE_URL
            // Both id and chatId are always sent, even at their empty defaults; for example
            // requestProfile(tag, chatId = "c1") sends id="" and chatId="c1".
            request.requestData.addQueryData("id", id)
            request.requestData.addQueryData("chatId", chatId)
            request.enqueue()
        }

        /**
         * 退出家族或族群
         */
        fun exitFamily(requestTag: Any, familyId: String) {
            val request = JsonEventRequest(requestTag, FamilyExitEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_EXIT_URL
            // Sets the post-on-fail flag, as editFamilyProfile and addSpeaker do; requestProfile,
            // inviteJoinFamily, checkJoinRedPacket and requestFamilyAtUserNumber leave it unset.
            request.setPostEventWhenFail(true)
            request.requestData.addQueryData("familyId", familyId)

            request.enqueue()
        }

        /**
         * 踢人
         */
        fun kickOut(requestTag: Any, familyId: String, chatId: String, uid: String) {
            val request = RequestBuilder.create(FamilyKickOutEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_KICK_OUT_URL
            request.requestData.addQueryData("familyId", familyId)
            request.requestData.addQueryData("chatId", chatId)
            request.requestData.addQueryData("uid", uid)

            // The anonymous handler captures uid and familyId from the call, so the event carries
            // them alongside the response data; it has no onRequestFail override, so this handler
            // adds nothing on failure.
            val handler = object : RequestDefaultHandler<FamilyKickOutEvent, JsonData>() {
                override fun processOriginData(originData: JsonData): FamilyKickOutEvent {
                    val jsonData = originData.optJson("data")
                    return FamilyKickOutEvent(requestTag, jsonData, uid, familyId)
                }

                override fun onRequestFinish(response: FamilyKickOutEvent) {
                    super.onRequestFinish(response)
                    response.post()
                    // The event is posted before the toast, and the toast shows only when the
                    // event's result is true, so a finished call with a false result posts without
                    // a toast.
                    if (response.result) {
                        ToastHelper.getInstance().showToast("踢出成功", true)
                    }
                }
            }
            request.request.setRequestHandler(handler)

            request.request.enqueue()
        }

        /**
         * 邀请入群
         */
        fun inviteJoinFamily(requestTag: Any, fuid: String, familyId: String) {
            val request = JsonEventRequest(requestTag, FamilyInviteEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_INVITE_URL
            request.requestData.addQueryData("familyId", familyId)
            // The invitee id is sent under the parameter name inviteUserId, while the function
            // calls it fuid.
            request.requestData.addQueryData("inviteUserId", fuid)
            request.enqueue()
        }

        /**
         * 申请加入
         * @param from 申请来源
         */
        fun applyJoinFamily(requestTag: Any, familyId: String, role: FamilyRole, from: String) {

            val request = RequestBuilder.create(FamilyApplyJoinEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_APPLY_JOIN_URL
            request.request.setPostEventWhenFail(true)
            request.requestData.addQueryData("familyId", familyId)
            request.requestData.addQueryData("from", from)
            // Only the role's roleName goes on the wire, while the handler below captures the
            // FamilyRole object itself for the event.
            request.requestData.addQueryData("role", role.roleName)

            val handler = object : RequestDefaultHandler<FamilyApplyJoinEvent, JsonData>() {

                override fun processOriginData(originData: JsonData): FamilyApplyJoinEvent {
                    val jsonData = originData.optJson("data")
                    return FamilyApplyJoinEvent(requestTag, jsonData, role)
                }

                override fun onRequestFinish(response: FamilyApplyJoinEvent?) {
                    super.onRequestFinish(response)
                    response?.post()
                }

                // Posts an ErrorMessageEvent with the exception message, which is null when
                // failData or its exception is null.
                override fun onRequestFail(failData: FailData?) {
                    super.onRequestFail(failData)
                    ErrorMessageEvent(requestTag, failData?.exception?.message).post()
                }
            }
            request.request.setRequestHandler(handler)
            request.request.enqueue()
        }

        /**
         * 任命角色
         */
        fun appoint(requestTag: Any, uid: String, familyId: String, role: String) {
            val request = RequestBuilder.create(FamilyAppointEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_APPOINT_URL
            request.requestData.addQueryData("uid", uid)
            request.requestData.addQueryData("familyId", familyId)
            request.requestData.addQueryData("role", role)
            val handler = object : RequestDefaultHandler<FamilyAppointEvent, JsonData>() {

                override fun processOriginData(originData: JsonData): FamilyAppointEvent {
                    val jsonData = originData.optJson("data")
                    // uid, familyId and role in the event come from the call's arguments, not from
                    // the response, so listeners get them together with the data.
                    return FamilyAppointEvent(requestTag, jsonData, uid, familyId, role)
                }

                override fun onRequestFinish(response: FamilyAppointEvent) {
                    super.onRequestFinish(response)
                    response.post()
                }

                override fun onRequestFail(failData: FailData?) {
                    super.onRequestFail(failData)
                    ErrorMessageEvent(requestTag, failData?.exception?.message).post()
                }
            }

            request.request.setRequestHandler(handler)
            request.request.enqueue()
        }

        /**
         * 聊天室禁言：type 为禁言时长键（如 "oneDay"），结果以 ChatRoomBanUserEvent 发出
         */
        fun banUser(requestTag: Any, chatId: String, uid: String, type: String) {
            val request = RequestBuilder.create(ChatRoomBanUserEvent::class.java)
            request.requestData.requestUrl = ApiUrls.CHAT_ROOM_BAN_USER_URL
            // Unlike most calls here, the ban parameters go in as post data, and the chat id is
            // sent under the name chatroomId; both success and failure arrive as
            // ChatRoomBanUserEvent through BanChatRoomUserHandler.
            request.requestData.addPostData("type", type)
            request.requestData.addPostData("chatroomId", chatId)
            request.requestData.addPostData("userId", uid)
            request.request.setRequestHandler(BanChatRoomUserHandler(requestTag))
            request.request.enqueue()
        }

        /**
         * 检查入群红包
         */
        fun checkJoinRedPacket(requestTag: Any, familyId: String) {
            val request = JsonEventRequest(requestTag, CheckFamilyJoinRedPacketEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_JOIN_RED_PACKET_URL
            // familyId is added as post data here, not as a query parameter.
            request.requestData.addPostData("familyId", familyId)
            request.enqueue()
        }

        /**
         * 签到
         */
        fun checkIn(requestTag: Any, familyId: String) {
            val request = RequestBuilder.create(FamilyCheckInEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_CHECK_IN_URL
            request.requestData.addQueryData("familyId", familyId)
            // FamilyCheckInHandler gets familyId so the posted event records which family the
            // check-in was for.
            request.request.setRequestHandler(FamilyCheckInHandler(requestTag, familyId))
            request.request.enqueue()
        }

        /**
         * 解散家族
         */
        fun dismiss(requestTag: Any, familyId: String) {
            val request = RequestBuilder.create(FamilyDismissEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_DISMISS_URL
            request.requestData.addQueryData("familyId", familyId)
            // FamilyDismissHandler gets familyId for the posted event, and its failure path posts
            // an ErrorMessageEvent.
            request.request.setRequestHandler(FamilyDismissHandler(requestTag, familyId))
            request.request.enqueue()
        }

        /**
         * 处理加入申请，action 为 "agree" 或 "ignore"
         */
        fun processApply(requestTag: Any, uid: String, action: String) {
            val request = RequestBuilder.create(FamilyProcessApplyEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_PROCESS_APPLY_URL
            request.requestData.addQueryData("uid", uid)
            request.requestData.addQueryData("action", action)
            // uid and action also go to ProcessApplyHandler, so the event carries them on both
            // outcomes; its failure path posts a FamilyProcessApplyEvent with empty map data
            // instead of an ErrorMessageEvent.
            request.request.setRequestHandler(ProcessApplyHandler(requestTag, uid, action))
            request.request.enqueue()
        }

        /**
         * 修改公告
         */
        fun editAnnouncement(requestTag: Any, familyId: String, announcement: String) {
            val request = RequestBuilder.create(FamilyEditAnnouncementEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_EDIT_ANNOUNCEMENT_URL
            request.requestData.addQueryData("familyId", familyId)
            // The same announcement string is sent as a query parameter and handed to
            // EditAnnouncementHandler, which puts it in the event.
            request.requestData.addQueryData("announcement", announcement)
            request.request.setRequestHandler(EditAnnouncementHandler(requestTag, announcement))
            request.request.enqueue()
        }

        /**
         * 修改家族资料
         */
        fun editFamilyProfile(requestTag: Any, familyId: String, icon: String, name: String, announcement: String) {
            val request = JsonEventRequest(requestTag, FamilyEditProfileEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_EDIT_PROFILE_URL
            // Posted on failure too, so the screen can close its progress dialog.
            request.setPostEventWhenFail(true)
            // Every field is sent exactly as given on each call; none is left out when unchanged.
            request.requestData.addQueryData("familyId", familyId)
            request.requestData.addQueryData("icon", icon)
            request.requestData.addQueryData("name", name)
            request.requestData.addQueryData("announcement", announcement)
            request.enqueue()
        }

        /**
         * 查询家族@全员剩余次数
         */
        fun requestFamilyAtUserNumber(requestTag: Any, familyId: String?) {
            val request = JsonEventRequest(requestTag, FamilyAtUserNumberEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_AT_USER_NUMBER_URL
            // A null familyId is sent as an empty string, so the parameter is always present.
            request.requestData.addQueryData("familyId", familyId ?: "")
            request.enqueue()
        }

        /**
         * 发送家族喇叭
         */
        fun addSpeaker(requestTag: Any, familyId: String, content: String, speakerType: String?) {
            val request = JsonEventRequest(requestTag, AddSpeakerEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_SPEAKER_ADD_URL
            // Posted on failure too, so the dialog can enable its send button again.
            request.setPostEventWhenFail(true)
            request.requestData.addQueryData("familyId", familyId)
            request.requestData.addQueryData("content", content)
            // A null speakerType likewise becomes an empty type parameter, while familyId and
            // content are sent as given.
            request.requestData.addQueryData("type", speakerType ?: "")
            request.enqueue()
        }
    }
}

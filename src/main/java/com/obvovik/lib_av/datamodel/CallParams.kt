/*
 * Models a call invitation carried as JSON in Agora RTM invitations. fromJson parses invitation
 * content into typed fields, and toJson writes them back in the same shape. Malformed input
 * becomes the shared sentinels INVALID and NOBODY instead of null, so callers test with isInvalid
 * and isNobody. fuser picks the other party relative to the logged-in session.
 */
package com.obvovik.lib_av.datamodel

import app.ui.common.UserSession
import `in`.srain.cube.request.JsonData
import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import java.io.Serializable
import app.common.ListUtilsHelper

/**
 * {"type":"videoCall","channelId":"...","fromUser":{"uid":"...","token":"..."},"toUser":{"uid":"...","token":""},"payload":{...}}
 */
class CallParams(val type: String, val channelId: String, val fromUser: CallUser, val toUser: CallUser, val payload: String = "") :
    Serializable {

    /**
     * Follows fuser, so the value depends on who is logged in when it is read.
     */
    val fuid: String
        get() = fuser.uid

    /**
     * Gives the peer. If the session user is "a", and fromUser is "a" and toUser is "b", it
     * returns the "b" user; if the session user is "b", it returns fromUser "a".
     */
    val fuser: CallUser
        get() = if (UserSession.getInstance().isCurrentUser(fromUser.uid)) toUser else fromUser

    /**
     * Parses the payload text again on every call, so looking up several keys repeats the parse.
     */
    fun getPayloadStringParams(key: String): String = JsonData.create(payload).optString(key)

    fun isInvalid(): Boolean {
        // CallParams does not override equals, so this is reference identity: only the INVALID
        // instance itself matches, not another object with equal fields.
        return INVALID == this
    }

    class CallUser private constructor(val uid: String, val token: String) : Serializable {

        fun isNobody(): Boolean {
            // This is an identity check as well, so only the shared NOBODY instance counts as
            // nobody.
            return NOBODY == this
        }

        fun toJson(): JsonData {
            return JsonData.newMap().apply {
                put("uid", uid)
                put("token", token)
            }
        }

        override fun toString(): String {
            return "CallUser(uid='$uid', token='$token"
        }

        companion object {
            val NOBODY: CallUser = CallUser("", "")

            fun parse(jsonData: JsonData): CallUser {
                var uid = jsonData.optString("uid")
                var token = jsonData.optString("token")
                // A missing or empty uid returns NOBODY and drops any token, while an empty token
                // with a uid still builds a real user.
                if (ListUtilsHelper.isAnyEmpty(uid)) {
                    return NOBODY
                }
                return CallUser(uid, token)
            }
        }
    }

    fun toJson(): JsonData {
        return JsonData.newMap().apply {
            put("type", type)
            put("channelId", channelId)
            put("fromUser", fromUser.toJson())
            put("toUser", toUser.toJson())
            // The payload is stored as text and parsed again here, so it nests as a JSON object
            // rather than as a quoted string.
            put("payload", JsonData.create(payload))
        }
    }

    override fun toString(): String {
        return "CallParams(type='$type', channelId='$channelId', fromUser=$fromUser, toUser=$toUser, payload='$payload"
    }

    companion object {
        const val VOICE_CALL = "voiceCall"
        const val VIDEO_CALL = "videoCall"
        const val VIDEO_CALL_SOLLATIX = "videoCallSollatix"
        const val VOICE_MATCH = "lorsaFen"
        const val VIDEO_MATCH = "rallaLia"
        const val VIDEO_TRIAL = "videoTrial" //视频试聊

        /**
         * Shares the same string as VIDEO_CALL, so a scenario check and a type check compare
         * against one value.
         */
        const val VIDEO_CALL_SCENARIO = VIDEO_CALL//视频通话PayloadScenario
        const val PAYLOAD_SCENARIO = "scenario"

        const val EMPTY = ""
        val INVALID = CallParams(EMPTY, EMPTY, CallUser.NOBODY, CallUser.NOBODY)

        fun fromLocalInvitation(localInvitation: LocalInvitation): CallParams {
            val data = JsonData.create(localInvitation.content)
            return fromJson(data)
        }

        fun fromRemoteInvitation(remoteInvitation: RemoteInvitation): CallParams {
            val data = JsonData.create(remoteInvitation.content)
            return fromJson(data)
        }

        /**
         * Only an empty type or channelId yields INVALID. A result can be valid while fromUser or
         * toUser is NOBODY.
         */
        fun fromJson(jsonData: JsonData): CallParams {
            val type = jsonData.optString("type")
            val channelId = jsonData.optString("channelId")
            val fromUser = CallUser.parse(jsonData.optJson("fromUser"))
            val toUser = CallUser.parse(jsonData.optJson("toUser"))
            // Turns the payload object back into text to fit the String field.
            val payload = jsonData.optJson("payload").toString()
            if (ListUtilsHelper.isAnyEmpty(type, channelId)) {
                return INVALID
            }
            return CallParams(type, channelId, fromUser, toUser, payload)
        }
    }
}

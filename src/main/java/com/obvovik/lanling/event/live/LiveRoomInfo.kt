/*
 * Holds a live-room payload that fastjson fills through @JSONField, mapping each JSON key to a
 * property. The keys userSeat, seatMute and seatStatus map to the properties seatUserInfos,
 * muteInfos and seatStatus.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LiveRoomInfo (
    // 魅力指数
    @JSONField(name = "charm")
    var charm: String?,

    @JSONField(name = "follow")
    val follow : Boolean?,

    // 直播信息
    @JSONField(name = "liveInfo")
    var liveInfo: LiveInfo?,

    @JSONField(name = "chatroomInfo")
    val chatroomInfo : ChatroomInfo?,

    // 上麦用户信息
    @JSONField(name = "userSeat")
    val seatUserInfos: MutableList<SeatUserInfo>?,

    @JSONField(name = "seatMute")
    val muteInfos: MutableList<MuteInfo>?,

    @JSONField(name = "seatStatus")
    val seatStatus: List<Seat>,

    // 等待队列
    @JSONField(name = "waitQueue")
    val waitQueue: String?,

    @JSONField(name = "liveStatus")
    val liveStatus: String?,

    @JSONField(name = "userInfo")
    val userInfo: UserInfo?,

    @JSONField(name = "backgroundImage")
    val backgroundImage: String?
)

package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * 直播间开播信息
 */
@Keep
data class LiveOpenInfo(
    @JSONField(name = "liveChannelInfo") val liveChannelInfo: LiveChannelInfo?,
    @JSONField(name = "streamInfo") val liveStreamInfo:LiveStreamInfo?,
    @JSONField(name = "liveToken") val liveToken: String?,
    @JSONField(name = "liveInfo") val liveInfo: LiveInfo?,
    @JSONField(name = "times") val times: Int?,
    @JSONField(name = "chatroomInfo") val chatroomInfo: ChatroomInfo?,
    @JSONField(name = "charm") val charm: Int?,
    @JSONField(name = "follow") val follow: Boolean?,
    @JSONField(name = "result") val result: Boolean?,
    @JSONField(name = "resultCode") val resultCode: String?,
    @JSONField(name = "message") val message: String?,
    @JSONField(name = "userSeat") val seatUserInfos: List<SeatUserInfo>?,
    @JSONField(name = "seatMute") val muteInfos: List<MuteInfo>?,
    @JSONField(name = "seatStatus") val seatStatus: List<Seat>?,
    @JSONField(name = "waitQueue") val waitQueue: String?,
    @JSONField(name = "userInfo") val userInfo: UserInfo?,
    @JSONField(name = "videoBackgroundImage") val videoBackgroundImage: String?,
)

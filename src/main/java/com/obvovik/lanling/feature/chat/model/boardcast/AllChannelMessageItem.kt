/*
 * Parses a broadcast message and schedules when it becomes due, so that messages play one after
 * another. Each new item reads and advances the shared ChatInfoData.startTime, so items must be
 * created in the order they should play.
 */
package com.obvovik.lanling.feature.chat.model.boardcast

import app.media.LinkTextHelper
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import java.util.concurrent.Delayed
import java.util.concurrent.TimeUnit

class AllChannelMessageItem(jsonData: JsonData) : Serializable, Delayed {
    val mainBg = jsonData.optString("mainBg")
    val giftIcon = jsonData.optString("giftIcon")
    val message = jsonData.optString("message")
    val clickIcon = jsonData.optString("clickIcon")
    val countDown = CountDown.createFromJson(jsonData.optJson("countDown"))
    val isFamilyAnim: Boolean = jsonData.optBoolean("familyAnim")
    var watchStatus = jsonData.optString("watchStatus")
    var siteType = jsonData.optString("siteType")
    var relationId = jsonData.optString("relationId")
    var chatId = jsonData.optString("chatId")
    /**
     * Creation time, used only for ordering in compareTo.
     */
    var cTime: Long = 0L
    var delayTime: Long = 0L

    init {
        val now: Long = System.currentTimeMillis()

        cTime = now

        // startTime marks when the current message's slot ends; countDown.duration is added after
        // times 1000, so it is treated as seconds. Example: now=10000, startTime=0, duration=3
        // gives delayTime 10200 and startTime 13000; an item made at 11000 then gets delayTime
        // 13000 and startTime 16000.
        if (ChatInfoData.startTime <= now) {
            ChatInfoData.startTime = now + countDown.duration * 1000
            delayTime = now + 200
        } else {
            delayTime = ChatInfoData.startTime
            ChatInfoData.startTime = delayTime + countDown.duration * 1000
        }

    }

    /**
     * Zero or less means the item is due.
     */
    override fun getDelay(unit: TimeUnit): Long {
        return delayTime - System.currentTimeMillis()
    }


    override fun toString(): String {
        return String.format(
            "msg:%s,duration:%s,delayTime:%s",
            LinkTextHelper.linkString(message, 0),
            countDown.duration,
            delayTime
        )
    }

    /**
     * Orders by creation time only; other must be an AllChannelMessageItem or the cast throws.
     */
    override fun compareTo(other: Delayed): Int {
        val o: AllChannelMessageItem = other as AllChannelMessageItem

        val r: Long = this.cTime - o.cTime

        return if (r > 0) 1 else if (r < 0) -1 else 0
    }
}

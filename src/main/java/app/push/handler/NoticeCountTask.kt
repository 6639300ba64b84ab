package app.push.handler

import app.newtip.cache.NewTipManager
import app.serverpush.event.ServerPushEvent
import `in`.srain.cube.request.JsonData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns a notice-count push into three tip entries (like_notice, comment_notice and notice_count)
 * and loads them into NewTipManager before acknowledging.
 */
class NoticeCountTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        val data = jsonData
        val likeNoticeNumber = data.optInt("likeNoticeNumber")
        val commentNoticeNumber = data.optInt("commentNoticeNumber")
        val tips = JSONArray()
        // Each tip gets a fresh JSONObject because JSONArray keeps the reference, so reusing one
        // would overwrite entries already added.
        var tip = JSONObject()
        tip.put("type", "like_notice")
        tip.put("num", likeNoticeNumber)
        tips.put(tip)
        tip = JSONObject()
        tip.put("type", "comment_notice")
        tip.put("num", commentNoticeNumber)
        tips.put(tip)
        tip = JSONObject()
        tip.put("type", "notice_count")
        // The total is the sum of both counts; for example, 3 likes and 2 comments give
        // notice_count 5.
        tip.put("num", likeNoticeNumber + commentNoticeNumber)
        tips.put(tip)
        NewTipManager.loadTips(JsonData.create(tips))

        sendReceipt()
    }
}

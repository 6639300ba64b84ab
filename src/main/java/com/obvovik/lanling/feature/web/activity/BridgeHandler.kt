/*
 * Turns JSON messages sent by the web page through the JS bridge into app actions: a payment
 * request, an analytics event, joining a voice or live room, or a WeChat share. Each instance is
 * tied to one action by the type code passed to the private constructor, so the companion object
 * holds the only instances. They keep no per-call state, so they can be shared across
 * registrations. Every branch of handle parses jsonText with JsonData and does nothing when its
 * required fields are missing. Only the payment branch keeps the JS callback, passing it on in an
 * event for a later reply.
 */
package com.obvovik.lanling.feature.web.activity

import android.os.Bundle
import android.text.TextUtils

import app.core.ActivityTracker
import app.permission.dialog.CollectionUtils
import app.share.WeChatShareHelper
import app.util.ViewUtils
import app.web.bridge.js.JsCallback
import app.web.bridge.js.JsHandler
import com.obvovik.lanling.event.web.WebPayGetTransactionEvent
import com.obvovik.lanling.feature.live.LiveData
import com.obvovik.lanling.feature.room.data.RoomData
import `in`.srain.cube.request.JsonData
import io.reactivex.Single
import app.analytics.Analytics

import java.io.File

/**
 * The private constructor means type is always one of the five codes used by the companion
 * instances, and handle matches those codes branch by branch.
 */
internal class BridgeHandler private constructor(private val type: Int) : JsHandler {

    override fun handle(jsonText: String?, callback: JsCallback?) {
        // type codes follow the instances declared in the companion object
        when (type) {
            // Both payWay and paramString must be non-empty. paramString is read once as text for
            // that check and again as a JSON object for the event. Nothing answers callback here:
            // the event's subscriber keeps it and replies when the payment finishes.
            0 -> {
                val jsonData = JsonData.create(jsonText)
                val payWay = jsonData.optString("payWay")
                val paramString = jsonData.optString("paramString")

                if ((!TextUtils.isEmpty(payWay)) && (!TextUtils.isEmpty(paramString))) {
                    val params = jsonData.optJson("paramString")
                    WebPayGetTransactionEvent(payWay, params, callback).post()
                }
            }

            1 -> {
                val jsonData = JsonData.create(jsonText)
                val key = jsonData.optString("key")
                val properties = jsonData.optJson("properties")

                val bundle = Bundle()
                // Properties are optional; without them the event is logged with an empty bundle.
                // The event is dropped when key is null or no tracker is available.
                if (properties != null) {
                    val map = ViewUtils.jsonToMap(properties)
                    for (entry in map.entries) {
                        bundle.putString(entry.key, entry.value)
                    }
                }
                if (key != null) {
                    Analytics.getInstance().tracker?.logEvent(key, bundle)
                }
            }

            2 -> {
                val jsonData = JsonData.create(jsonText)
                val roomId = jsonData.optString("roomId")
                val fromType = jsonData.optString("fromType")
                // Each join passes a fresh Any() as tag, and nothing here keeps a reference to it.
                if (roomId != null && fromType != null) {
                    RoomData.getInRoomCheck(Any(), roomId, fromType)
                }
            }

            3 -> {
                val jsonData = JsonData.create(jsonText)
                val liveId = jsonData.optString("liveId")
                val fromType = jsonData.optString("fromType")
                if (liveId != null && fromType != null) {
                    val tag = Any()
                    LiveData.joinLiveRoom(tag, liveId, fromType)
                }
            }

            4 -> {
                val jsonData = JsonData.create(jsonText)
                val tracker = ActivityTracker.getInstance()
                val context = tracker.getStartedActivity()

                // Sharing needs a started activity; without one the message is ignored.
                if (context != null) {
                    val content = jsonData.optString("content")
                    val imageUrl = jsonData.optString("imageUrl")

                    when {
                        // Empty content means an image share, sent only when WeChat is installed.
                        // The image is downloaded on the schedulers from applySingleSchedulers and
                        // dropped if the file or the context fails its check. Download errors are
                        // only printed.
                        TextUtils.isEmpty(content) -> {
                            val helper = WeChatShareHelper.instance
                            if (helper.api.isWXAppInstalled) {
                                Single.create<File> { emitter -> CollectionUtils.downloadFile(imageUrl, emitter) }
                                        .compose<File> { ViewUtils.applySingleSchedulers(it) }
                                        .filter { WeChatShareHelper.isFileValid(it) }
                                        .filter { WeChatShareHelper.isContextValid(context, it) }
                                        .subscribe({
                                            helper.shareImage(context, false, it)
                                        }, {
                                            it.printStackTrace()
                                        })
                            }
                        }

                        else -> {
                            // Any non-empty content is shared as text, and imageUrl is ignored.
                            val helper = WeChatShareHelper.instance
                            helper.shareText(content, false)
                        }
                    }
                }
            }

            else -> throw NullPointerException()
        }
    }

    /**
     * Each instance's code must match a branch of handle; any other code falls into the branch
     * that throws.
     */
    companion object {

        val PAY = BridgeHandler(0)

        val LOG_EVENT = BridgeHandler(1)

        val JOIN_VOICE_ROOM = BridgeHandler(2)

        val JOIN_LIVE_ROOM = BridgeHandler(3)

        val SHARE_WECHAT = BridgeHandler(4)
    }
}

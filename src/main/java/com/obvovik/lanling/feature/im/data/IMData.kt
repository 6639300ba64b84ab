/*
 * Sends one message's content to the IM risk-info endpoint and stores the result on that message.
 * The request is issued through requestSync. Its handler keeps only the "data" object of the
 * response, writes it to the message payload as the "riskInfo" attribute and returns it.
 */
package com.obvovik.lanling.feature.im.data

import app.net2.RequestBuilder
import app.font.ApiUrls
import app.buffer.AppMessage
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

object IMData {
    @JvmStatic
    fun sendRiskInfo(message: AppMessage, messageId: String, messageType: Int, content: String) {
        val token = message.chatToken
        val uid = token.targetUid
        // The scene is "chat" only when the chat token has a non-blank target uid; otherwise an
        // empty scene is sent alongside that uid.
        val scene = if (!uid.isNullOrBlank()) "chat" else ""
        val builder = RequestBuilder.create(JsonData::class.java).setRequestUrl(ApiUrls.IM_RISK_INFO)
        builder.requestData
            .addQueryData("toUid", uid)
            .addQueryData("scene", scene)
            .addQueryData("messageId", messageId)
            .addQueryData("messageType", messageType)
            .addQueryData("content", content)
        builder.setRequestHandler(object : RequestDefaultHandler<JsonData, JsonData>() {
                override fun processOriginData(originData: JsonData): JsonData {
                    val json = originData.optJson("data")
                    message.payload.putAttr("riskInfo", json)
                    return json
                }
            })
        builder.request.requestSync()
    }
}

/*
 * Extends the login event with the openId, name and avatar, each read from the response's user
 * object.
 */
package com.obvovik.lanling.event.login

import `in`.srain.cube.request.JsonData

/**
 * 微信登录 Event
 */
class WechatLoginEvent(tag: Any, jsonData: JsonData) : LoginEvent(tag, jsonData) {
    val openId = jsonData.optJson("user").optString("openId")
    val name = jsonData.optJson("user").optString("name")
    val avatar = jsonData.optJson("user").optString("avatar")
}
